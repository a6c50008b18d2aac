/*
 * Connects FullscreenPhotoActivity to its layout by finding two required views and storing them in
 * the activity's fields, then attaching debounced click listeners to four buttons that call the
 * activity's wallpaper, save, share and exit handlers. The button views are kept in an
 * InnerUnbinder, which later clears the activity fields and removes the listeners. The returned
 * unbinder can be used once: a second unbind call throws.
 */
package com.callerio.jaehyun.wallpaper.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.callerio.jaehyun.wallpaper.R;
import com.callerio.jaehyun.wallpaper.ui.helper.MyViewPager;

public class FullscreenPhotoActivity$$ViewBinder<T extends FullscreenPhotoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created through an overridable hook, so a subclass can supply its own
    // InnerUnbinder that clears extra bindings.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout
    // missing any of these six views fails here rather than later.
    view = finder.findRequiredView(source, R.id.fullscreen_content, "field 'mContentView'");
    target.mContentView = (MyViewPager) finder.castView(view, R.id.fullscreen_content, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.feature_layout, "field 'mFeatureBar'");
    target.mFeatureBar = (LinearLayout) finder.castView(view, R.id.feature_layout, "field 'mFeatureBar'");
    view = finder.findRequiredView(source, R.id.btn_feature_wallpaper, "method 'onFeatureWallpaperClick'");
    unbinder.viewWallpaper = view;
    // A debouncing listener drops a repeat tap that arrives before its reset, so a fast double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureWallpaperClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feature_save, "method 'onFeatureSaveClick'");
    unbinder.viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureSaveClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feature_share, "method 'onFeatureShareClick'");
    unbinder.viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_feature_exit, "method 'onFeatureExitClick'");
    unbinder.viewExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureExitClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the four button views because unbind must reach them again to remove their listeners,
   * while the two plain views are reached through the target's fields.
   */
  protected static class InnerUnbinder<T extends FullscreenPhotoActivity> implements Unbinder {
    private T target;

    View viewWallpaper;

    View viewSave;

    View viewShare;

    View viewExit;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks the bindings as already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Fields are nulled before the listeners are removed; a subclass overriding this should call
     * through to keep both steps.
     */
    protected void unbind(T target) {
      target.mContentView = null;
      target.mFeatureBar = null;

      viewWallpaper.setOnClickListener(null);
      viewSave.setOnClickListener(null);
      viewShare.setOnClickListener(null);
      viewExit.setOnClickListener(null);
    }
  }
}
