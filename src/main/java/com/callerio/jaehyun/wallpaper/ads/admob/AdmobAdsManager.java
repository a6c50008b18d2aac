/*
 * Wraps AdMob banners and one interstitial for the rest of the app. init must run first: it stores
 * the context and banner id that showBanner uses and creates the interstitial that showPopup
 * needs. The interstitial is loaded in init, again after each close, and again whenever a show
 * request finds it not ready. The popup listener is kept in a field so that the callbacks
 * registered once in init reach whichever caller asked most recently.
 */
package com.callerio.jaehyun.wallpaper.ads.admob;

import android.content.Context;
import android.view.ViewGroup;

import com.callerio.jaehyun.wallpaper.R;
import com.callerio.jaehyun.wallpaper.ads.callback.BannerAdsListener;
import com.callerio.jaehyun.wallpaper.ads.callback.PopupAdsListener;
import com.callerio.jaehyun.wallpaper.util.LogDebug;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdmobAdsManager {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    /**
     * Empty until init reads the id from resources.
     */
    private String banner_id = "";
    private InterstitialAd mInterstitialAd;
    /**
     * Replaced by each showPopup call; onAdClosed reports to the latest one.
     */
    private PopupAdsListener mPopupListener;

    public AdmobAdsManager() {
    }

    /**
     * Ad unit ids come from string resources; the popup starts loading at once so it can be ready
     * by the first request.
     */
    public void init(Context context, boolean isTestMode) {
        mContext = context;
        banner_id = context.getString(R.string.admob_banner_id);
        MobileAds.initialize(context);

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.admob_popup_id));
        // A failed load is only logged, so a later showPopup finds isLoaded false and takes the
        // refusal path.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogDebug.i(TAG, "popup onAdFailedToLoad " + errorCode);
            }

            @Override
            public void onAdClosed() {
                LogDebug.i(TAG, "popup onAdClosed");
                if (mPopupListener != null) {
                    mPopupListener.OnClose();
                }
                // Starts the next load as soon as one popup closes, so the next request can be
                // served.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Only load failure reaches the caller.
     */
    public void showBanner(ViewGroup viewGroup, final BannerAdsListener listener) {
        // Clears whatever banner was there before, so the container ends up with exactly one
        // AdView.
        viewGroup.removeAllViews();
        AdView adView = new AdView(mContext);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(banner_id);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogDebug.i(TAG, "banner onAdFailedToLoad " + errorCode);
                listener.OnLoadFail();
            }
        });
        viewGroup.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * A popup that is not loaded yet fails at once and a new load starts for the next request.
     */
    public void showPopup(PopupAdsListener listener) {
        // Stored before the branch so that a close that happens later still finds this caller.
        mPopupListener = listener;
        if (mInterstitialAd.isLoaded()) {
            LogDebug.i(TAG, "showPopup ready");
            mInterstitialAd.show();
        } else {
            LogDebug.i(TAG, "showPopup fail");
            // A new load starts even though this request fails, so a later request may find an ad
            // ready.
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            if (mPopupListener != null) {
                mPopupListener.OnShowFail();
            }
        }
    }
}
