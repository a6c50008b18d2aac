/*
 * Wraps Unity Ads for one Activity: init reads the game, banner and popup placement ids from
 * string resources, starts the SDK and registers a listener that logs events and forwards a
 * finished popup to the listener stored by showPopup. showBanner fills a given container with a
 * banner for banner_id, and showPopup shows the popup placement if it is ready or reports failure
 * at once. init must run before the other two, because they use mActivity and the ids it fills in.
 */
package com.callerio.jaehyun.wallpaper.ads.unity;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.callerio.jaehyun.wallpaper.R;
import com.callerio.jaehyun.wallpaper.ads.callback.BannerAdsListener;
import com.callerio.jaehyun.wallpaper.ads.callback.PopupAdsListener;
import com.callerio.jaehyun.wallpaper.util.LogDebug;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class UnityAdsManager {
    private final String TAG = getClass().getSimpleName();
    private Activity mActivity;
    private String app_id = "";
    private String banner_id = "";
    private String popup_id = "";
    /**
     * Set by each showPopup call and read by the listener registered in init, so only the most
     * recent caller hears about the close.
     */
    private PopupAdsListener mPopupListener;

    public UnityAdsManager() {
    }


    public void init(Context context, boolean isTestMode) {
        // The cast throws ClassCastException if the context passed is not an Activity.
        mActivity = (Activity) context;
        app_id = context.getString(R.string.unity_game_id);
        banner_id = context.getString(R.string.unity_banner_id);
        popup_id = context.getString(R.string.unity_popup_id);
        UnityAds.initialize(mActivity, app_id, isTestMode);

        // A new listener is added on every init call.
        UnityAds.addListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
                LogDebug.i(TAG, "onUnityAdsReady " + placementId);
            }

            @Override
            public void onUnityAdsStart(String placementId) {
                LogDebug.i(TAG, "onUnityAdsStart " + placementId);
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                LogDebug.i(TAG, "onUnityAdsFinish " + placementId);
                // Finishes of other placements are ignored; OnClose fires whatever the finish
                // state, whether completed, skipped or error.
                if (popup_id.equals(placementId) && mPopupListener != null) {
                    mPopupListener.OnClose();
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {
                LogDebug.i(TAG, "onUnityAdsError " + placementId);
            }
        });
    }

    public void showBanner(ViewGroup viewGroup, BannerAdsListener listener) {
        if (viewGroup != null) {
            // Clearing first makes a repeated call replace the previous banner instead of stacking
            // a second one.
            viewGroup.removeAllViews();
        }

        // Create a Banner View
        BannerView bottomBanner = new BannerView(mActivity, banner_id, UnityBannerSize.getDynamicSize(mActivity));
        bottomBanner.setListener(new BannerView.Listener() {
            @Override
            public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
                super.onBannerFailedToLoad(bannerView, errorInfo);
                // Only load failure reaches the caller; a successful load is not reported.
                listener.OnLoadFail();
            }
        });

        // Configure the Banner Size and Add to the Page
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The params are RelativeLayout's, so the horizontal centering rule applies only when the
        // container is a RelativeLayout.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewGroup.addView(bottomBanner, layoutParams);

        // Load Dynamic Banner
        bottomBanner.load();
    }

    public void showPopup(PopupAdsListener listener) {
        mPopupListener = listener;
        LogDebug.i(TAG, "showPopup");
        // If the placement has not loaded yet, the caller gets OnShowFail right away rather than
        // waiting for it.
        if (UnityAds.isReady(popup_id)) {
            LogDebug.i(TAG, "showPopup ready " + popup_id);
            UnityAds.show(mActivity, popup_id);
        } else {
            LogDebug.i(TAG, "showPopup fail");
            if (mPopupListener != null) {
                mPopupListener.OnShowFail();
            }
        }
    }
}
