/*
 * Drives AdsManager through a real app start with the platform choice and ad spacing written to
 * preferences beforehand. Each ad SDK's test switch decides whether it fills a request. Banners
 * are checked by the view type left in the container, and popups by the callbacks joined into a
 * string by popup.
 */
package com.callerio.jaehyun.wallpaper.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.callerio.jaehyun.wallpaper.AppTestSupport;
import com.callerio.jaehyun.wallpaper.R;
import com.callerio.jaehyun.wallpaper.ads.callback.PopupAdsListener;
import com.callerio.jaehyun.wallpaper.ui.activity.MainActivity;
import com.callerio.jaehyun.wallpaper.util.SharedPreferenceFactory;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    /**
     * Only the singleton is taken here; its preferences are used in the test bodies, after the
     * application has run init.
     */
    private final SharedPreferenceFactory prefs = SharedPreferenceFactory.getInstance();
    private final List<String> events = new ArrayList<>();

    /** Asks for a popup and returns what reached the caller ("" when the request was refused). */
    private String popup() {
        events.clear();
        AdsManager.getInstance().showPopup(new PopupAdsListener() {
            @Override
            public void OnClose() {
                events.add("close");
            }

            @Override
            public void OnShowFail() {
                events.add("fail");
            }
        });
        return String.join(",", events);
    }

    @Test
    public void bannerGoesThroughAdmobOnlyWhenChosenAndFilled() {
        prefs.putString("ad_platform", "admob");
        MainActivity main = AppTestSupport.startApp();
        ViewGroup banner = main.findViewById(R.id.banner);
        // AdMob is chosen but not yet serving, so startup is expected to leave a Unity BannerView
        // in the container.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof BannerView);

        // Once AdMob serves test ads, the same container is expected to hold an AdView in place of
        // the Unity banner.
        MobileAds.serveTestAds(true);
        AdsManager.getInstance().showBanner(banner);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // Switching the preference back to unity makes the next showBanner put a Unity banner in
        // again.
        prefs.putString("ad_platform", "unity");
        AdsManager.getInstance().showBanner(banner);
        assertTrue(banner.getChildAt(0) instanceof BannerView);
    }

    @Test
    public void admobPopupFallsBackToUnityAndOnlyUnitysAnswerReachesTheCaller() {
        prefs.putString("ad_platform", "admob");
        // An ad_time of 0 puts no time gap between offered popups.
        prefs.putLong("ad_time", 0);
        AppTestSupport.startApp();
        // Neither SDK is serving yet, so the first request fails.
        assertEquals("fail", popup());

        // The second request is refused, so its result is not checked; the third goes out and is
        // answered by Unity's close.
        popup();
        UnityAds.serveTestAds(true);
        assertEquals("close", popup());

        popup();
        UnityAds.serveTestAds(false);
        MobileAds.serveTestAds(true);
        // The fifth request finds no loaded AdMob popup, so the request starts a load now that
        // test ads are served, and Unity's refusal is what arrives. The seventh request is then
        // answered by AdMob's close.
        assertEquals("fail", popup());
        popup();
        assertEquals("close", popup());
    }

    @Test
    public void popupsAreOfferedEverySecondRequestAndAdTimeApart() throws Exception {
        // With ad_time 1 the test waits 1000 ms before it expects another popup.
        prefs.putLong("ad_time", 1);
        AppTestSupport.startApp();
        UnityAds.serveTestAds(true);
        assertEquals("close", popup());
        // Requests two to four return nothing: the even ones fall on refused turns, and the third
        // comes too soon after the first popup.
        assertEquals("", popup());
        assertEquals("", popup());
        assertEquals("", popup());
        Thread.sleep(1000);
        // The fifth request is an offered turn and comes after the wait, so it is shown again.
        assertEquals("close", popup());
    }
}
