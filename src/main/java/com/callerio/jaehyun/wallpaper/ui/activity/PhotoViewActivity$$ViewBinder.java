/*
 * Binds a PhotoViewActivity's toolbar, pager and like-button fields to views looked up by id in a
 * source, and gives five views click listeners that call the activity's click handlers. bind finds
 * each required view through the Finder and records every view that gets a listener on an
 * InnerUnbinder, which it returns. Calling unbind on that object later clears the fields and
 * removes the listeners. It works once only: the target reference is nulled after the first
 * unbind, so a second call throws IllegalStateException.
 */
package com.callerio.jaehyun.wallpaper.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.callerio.jaehyun.wallpaper.R;

public class PhotoViewActivity$$ViewBinder<T extends PhotoViewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each view given a listener can be recorded on it as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mToolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"),
        R.id.toolbar, "field 'mToolbar'");
    target.mPhotoPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.photo_pager,
        "field 'mPhotoPager'"), R.id.photo_pager, "field 'mPhotoPager'");
    // One lookup serves both the btnLike field and the settingLike click, so the same view is cast
    // into the field, recorded for unbinding and given a listener.
    View view = (View) finder.findRequiredView(source, R.id.btn_like, "field 'btnLike' and method 'settingLike'");
    target.btnLike = (ImageView) finder.castView(view, R.id.btn_like, "field 'btnLike'");
    unbinder.likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Clicks reach the activity through doClick, the hook that DebouncingOnClickListener
        // subclasses override.
        target.settingLike();
      }
    });
    unbinder.wallpaperView = (View) finder.findRequiredView(source, R.id.btn_feature_wallpaper,
        "method 'onFeatureWallpaperClick'");
    unbinder.wallpaperView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFeatureWallpaperClick();
      }
    });
    unbinder.saveView = (View) finder.findRequiredView(source, R.id.btn_feature_save,
        "method 'onFeatureSaveClick'");
    unbinder.saveView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFeatureSaveClick();
      }
    });
    unbinder.shareView = (View) finder.findRequiredView(source, R.id.btn_feature_share,
        "method 'onFeatureShareClick'");
    unbinder.shareView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFeatureShareClick();
      }
    });
    unbinder.fullScreenView = (View) finder.findRequiredView(source, R.id.btn_feature_full_screen,
        "method 'onFeatureFullScreenClick'");
    unbinder.fullScreenView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFeatureFullScreenClick();
      }
    });
    return unbinder;
  }

  /**
   * The unbinder comes from a protected factory, so a subclass binder can supply its own
   * InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PhotoViewActivity> implements Unbinder {
    private T target;

    /**
     * These views are kept only so that unbind can remove their click listeners; four of them have
     * no field on the activity.
     */
    View likeView;

    View wallpaperView;

    View saveView;

    View shareView;

    View fullScreenView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target reference also serves as the "still bound" flag that this check reads.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Fields are nulled on the target, and listeners are removed from the stored views rather than
     * from the fields.
     */
    protected void unbind(T target) {
      target.mToolbar = null;
      target.mPhotoPager = null;
      likeView.setOnClickListener(null);
      target.btnLike = null;
      wallpaperView.setOnClickListener(null);
      saveView.setOnClickListener(null);
      shareView.setOnClickListener(null);
      fullScreenView.setOnClickListener(null);
    }
  }
}
