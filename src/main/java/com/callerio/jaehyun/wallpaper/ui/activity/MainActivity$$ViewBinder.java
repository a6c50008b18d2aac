/*
 * Binds MainActivity's views and click handlers from a Finder source, and returns an unbinder that
 * undoes this later. bind looks up each required view by id and casts it into the target's fields.
 * For the six clickable views, it also stores the view in the unbinder and attaches a debouncing
 * listener that forwards to a method on the target. The unbinder may be used only once: it nulls
 * the target's view fields and detaches every listener it recorded.
 */
package com.callerio.jaehyun.wallpaper.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.callerio.jaehyun.wallpaper.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MainActivity$$ViewBinder<T extends com.callerio.jaehyun.wallpaper.ui.activity.MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded in it
    // as soon as it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails if the id is absent from the source, and the description string names
    // the field in that error. The id is passed again to castView so a type mismatch is reported
    // against the same id.
    target.mTabBar = finder.castView(finder.findRequiredView(source, R.id.tab_bar, "field 'mTabBar'"), R.id.tab_bar, "field 'mTabBar'");
    target.mPager = finder.castView(finder.findRequiredView(source, R.id.pager, "field 'mPager'"), R.id.pager, "field 'mPager'");
    target.mDrawer = finder.castView(finder.findRequiredView(source, R.id.drawerlayout, "field 'mDrawer'"), R.id.drawerlayout, "field 'mDrawer'");
    target.tvVersion = finder.castView(finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'"), R.id.tv_version, "field 'tvVersion'");
    View view;
    // This view is both a field and a click target, so one lookup feeds both the cast and the
    // listener, and the description names both.
    view = finder.findRequiredView(source, R.id.btn_fb, "field 'btnFb' and method 'likeFb'");
    target.btnFb = finder.castView(view, R.id.btn_fb, "field 'btnFb'");
    unbinder.fbView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so likeFb is not started twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.likeFb();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_shop, "field 'btnShop' and method 'shopping'");
    target.btnShop = finder.castView(view, R.id.btn_shop, "field 'btnShop'");
    unbinder.shopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shopping();
      }
    });
    // The drawer menu items are bound only for clicks and have no field on the target. The view is
    // kept solely so that unbind can remove its listener.
    view = finder.findRequiredView(source, R.id.menu_action_share, "method 'onMenuShareClicked'");
    unbinder.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuShareClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_action_rate, "method 'onMenuRateClicked'");
    unbinder.rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuRateClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_action_privacy_policy, "method 'onMenuPolicyClicked'");
    unbinder.privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuPolicyClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_action_moreapp, "method 'onMenuMoreAppClicked'");
    unbinder.moreAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuMoreAppClicked();
      }
    });
    return unbinder;
  }

  /**
   * This is a protected hook. The unbinder it returns receives every clickable view bound in bind.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Simple unbinder that holds references to views.
   */
  protected static class InnerUnbinder<T extends com.callerio.jaehyun.wallpaper.ui.activity.MainActivity> implements Unbinder {
    /**
     * Each of these view references exists only so that unbind can detach the listener set in
     * bind.
     */
    View fbView;

    View shopView;

    View shareView;

    View rateView;

    View privacyPolicyView;

    View moreAppView;

    /**
     * The target is set to null after the first unbind, which marks the bindings as already
     * cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws instead of touching views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This clears the six view fields on the target and removes the listeners from all six
     * clickable views. The anonymous listeners capture the target, so detaching them stops the
     * views from keeping the activity reachable.
     */
    protected void unbind(T target) {
      target.mTabBar = null;
      target.mPager = null;
      target.mDrawer = null;
      target.tvVersion = null;
      target.btnFb = null;
      target.btnShop = null;

      fbView.setOnClickListener(null);
      shopView.setOnClickListener(null);
      shareView.setOnClickListener(null);
      rateView.setOnClickListener(null);
      privacyPolicyView.setOnClickListener(null);
      moreAppView.setOnClickListener(null);
    }
  }
}
