/*
 * Routes banner and popup ad requests to one of two ad networks. When the stored platform
 * preference equals "admob", AdMob is tried first and Unity is used if AdMob reports a failure;
 * otherwise requests go straight to Unity. One lazily created instance owns both network managers,
 * so init must run before showBanner or showPopup. Popups are also rate-limited by shared state:
 * an alternating flag plus the time of the last attempt, compared against an interval read from
 * preferences.
 */
package com.callerio.jaehyun.wallpaper.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.callerio.jaehyun.wallpaper.ads.admob.AdmobAdsManager;
import com.callerio.jaehyun.wallpaper.ads.callback.BannerAdsListener;
import com.callerio.jaehyun.wallpaper.ads.callback.PopupAdsListener;
import com.callerio.jaehyun.wallpaper.ads.unity.UnityAdsManager;
import com.callerio.jaehyun.wallpaper.util.LogDebug;
import com.callerio.jaehyun.wallpaper.util.SharedPreferenceFactory;

public class AdsManager {


    private final String TAG = getClass().getSimpleName();

    private static AdsManager instance;

    private AdmobAdsManager admobAdsManager;
    private UnityAdsManager unityAdsManager;

    /**
     * Passed unchanged to both network managers' init and fixed at false here.
     */
    private boolean debugMode = false;

    private boolean mEnableAd = true;

    /**
     * Time in milliseconds of the last popup attempt; because it starts at 0, the first call
     * always passes the interval check.
     */
    private long mPreviousTime = 0;

    private boolean mShow = false;

    private AdsManager() {

    }

    public static AdsManager getInstance() {
        if (instance == null)
            instance = new AdsManager();

        return instance;
    }

    /**
     * Creates new managers on every call, so a second call replaces the earlier ones; until it
     * runs both fields are null and the show methods end in their catch blocks.
     */
    public void init(Context context) {
        admobAdsManager = new AdmobAdsManager();
        unityAdsManager = new UnityAdsManager();

        admobAdsManager.init(context, debugMode);
        unityAdsManager.init(context, debugMode);

    }

    public void showBanner(final ViewGroup banner) {
        try {

            // The empty-string default means a missing preference selects Unity.
            if (SharedPreferenceFactory.getInstance().getString(AdsConstants.PREF_AD_PLATFORM, "").equals(AdsConstants.ADMOB)) {
                admobAdsManager.showBanner(banner, new BannerAdsListener() {
                    @Override
                    public void OnLoadFail() {
                        // A failed AdMob banner is retried in the same container with Unity; a
                        // Unity failure is ignored.
                        unityAdsManager.showBanner(banner, new BannerAdsListener() {
                            @Override
                            public void OnLoadFail() {

                            }
                        });
                    }
                });
            } else {
                unityAdsManager.showBanner(banner, new BannerAdsListener() {
                    @Override
                    public void OnLoadFail() {

                    }
                });
            }
        } catch (Exception e) {

        }

    }

    public void showPopup(final PopupAdsListener listener) {
        try {
            // When the gate refuses, the listener receives no callback at all.
            if (canShowPopup()) {
                if (SharedPreferenceFactory.getInstance().getString(AdsConstants.PREF_AD_PLATFORM, "").equals(AdsConstants.ADMOB)) {
                    admobAdsManager.showPopup(new PopupAdsListener() {
                        @Override
                        public void OnClose() {
                            listener.OnClose();
                        }

                        @Override
                        public void OnShowFail() {
                            // An AdMob failure is retried with Unity, and only Unity's failure
                            // reaches the caller's OnShowFail.
                            unityAdsManager.showPopup(new PopupAdsListener() {
                                @Override
                                public void OnClose() {
                                    listener.OnClose();
                                }

                                @Override
                                public void OnShowFail() {
                                    listener.OnShowFail();
                                }
                            });
                        }
                    });
                } else {
                    unityAdsManager.showPopup(new PopupAdsListener() {
                        @Override
                        public void OnClose() {
                            listener.OnClose();
                        }

                        @Override
                        public void OnShowFail() {
                            listener.OnShowFail();
                        }
                    });
                }

                // Stamped when the request is issued rather than when an ad closes, so a failed
                // attempt still starts the cooldown.
                mPreviousTime = System.currentTimeMillis();
            }
        }catch(Exception e) {
            // Any exception, such as init not having run, is reported to the caller as a show
            // failure.
            listener.OnShowFail();
        }

    }

    private boolean canShowPopup() {
        // Toggled on each call, so only every second request can show a popup
        if (mShow == false) {
            mShow = true;
        } else {
            mShow = false;
        }
        long currentTime = System.currentTimeMillis();

        LogDebug.i(TAG, "canShowPopup: " + mShow + " " + getLimitTime() + " " + (currentTime - mPreviousTime));

        // With the default ad_time of 15 the limit is 15000 ms, so a call 10000 ms after the last
        // attempt is refused even when mShow is true.
        return mEnableAd && mShow && (currentTime - mPreviousTime >= getLimitTime());

    }

    private long getLimitTime() {
        // ad_time is stored in seconds and multiplied by 1000 to match the millisecond clock.
        return SharedPreferenceFactory.getInstance().getLong("ad_time", 15L) * 1000;
    }

}
