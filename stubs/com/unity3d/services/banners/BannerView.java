/*
 * Stand-in for the Unity Ads SDK's banner, which no package registry here serves: an empty view
 * whose load fails for lack of fill unless a test called UnityAds.serveTestAds(true).
 */
package com.unity3d.services.banners;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.unity3d.ads.UnityAds;

public class BannerView extends RelativeLayout {
    private final String placementId;
    private Listener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * A served load notifies nothing, unlike the SDK's onBannerLoaded.
     */
    public void load() {
        if (!UnityAds.isReady(placementId) && listener != null) {
            listener.onBannerFailedToLoad(this, new BannerErrorInfo("No fill for placement " + placementId));
        }
    }

    public abstract static class Listener {
        public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
        }
    }
}
