/*
 * Binds the photo page's root layout, card and zoomable photo view by id from the view source into
 * the fragment's fields. The finder throws if any of the three is absent. The returned unbinder
 * clears the same three fields, and it can run only once because it drops its target reference
 * afterwards.
 */
package com.callerio.jaehyun.wallpaper.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.chrisbanes.photoview.PhotoView;
import com.callerio.jaehyun.wallpaper.R;

public class PhotoViewFragment$$ViewBinder<T extends PhotoViewFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
        target.mRootView = finder.castView(view, R.id.root_view, "field 'mRootView'");
        view = finder.findRequiredView(source, R.id.cardview, "field 'mCardView'");
        target.mCardView = finder.castView(view, R.id.cardview, "field 'mCardView'");
        view = finder.findRequiredView(source, R.id.photo, "field 'mPhotoView'");
        target.mPhotoView = finder.castView(view, R.id.photo, "field 'mPhotoView'");
        return unbinder;
    }

    /**
     * This is a protected factory, so a subclass binder can return an unbinder covering extra
     * fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends PhotoViewFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is nulled after the first unbind, so this guard stops a second call from
            // touching released fields.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Nulls each of the three fields that bind set, and only unbind() calls it.
         */
        protected void unbind(T target) {
            target.mRootView = null;
            target.mCardView = null;
            target.mPhotoView = null;
        }
    }
}
