/*
 * Binds the offline list fragment's one RecyclerView field from the view source, and returns an
 * unbinder that nulls that field. The finder fails if the id is missing. Unbinding a second time
 * throws, since the unbinder drops its target after the first call.
 */
package com.callerio.jaehyun.wallpaper.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.callerio.jaehyun.wallpaper.R;

public class OfflineListFragment$$ViewBinder<T extends OfflineListFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.lv_photo, "field 'mLvPhoto'");
        target.mLvPhoto = finder.castView(view, R.id.lv_photo, "field 'mLvPhoto'");
        return unbinder;
    }

    /**
     * This is a protected factory, so a subclass binder can supply an unbinder that clears more
     * fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends OfflineListFragment> implements Unbinder {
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
         * This hook clears the field that bind set, and only unbind() calls it.
         */
        protected void unbind(T target) {
            target.mLvPhoto = null;
        }
    }
}
