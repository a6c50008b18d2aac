/*
 * Binds the favorites fragment's photo list and empty-state label from the view source into its
 * fields, and returns an unbinder. The finder fails if either id is missing. The unbinder nulls
 * both fields, and a second unbind throws because the target reference is dropped after the first
 * call.
 */
package com.callerio.jaehyun.wallpaper.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.callerio.jaehyun.wallpaper.R;

public class FavoriteListFragment$$ViewBinder<T extends FavoriteListFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.lv_photo, "field 'mLvPhoto'");
        target.mLvPhoto = finder.castView(view, R.id.lv_photo, "field 'mLvPhoto'");
        view = finder.findRequiredView(source, R.id.tvNoFavorite, "field 'tvNoFavorite'");
        target.tvNoFavorite = finder.castView(view, R.id.tvNoFavorite, "field 'tvNoFavorite'");
        return unbinder;
    }

    /**
     * This is a protected factory, so a subclass binder can return an unbinder that also clears
     * its own fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the fragment only until unbind, and then lets it go.
     */
    protected static class InnerUnbinder<T extends FavoriteListFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * This hook clears each field that bind set, and only unbind() calls it.
         */
        protected void unbind(T target) {
            target.mLvPhoto = null;
            target.tvNoFavorite = null;
        }
    }
}
