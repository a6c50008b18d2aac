/*
 * Stand-in for the Unity Ads SDK, which no package registry here serves: only the members this
 * app calls. It has no fill: no placement is ever ready and every banner load fails, unless a
 * test's own call to serveTestAds(true) makes every placement ready, a shown ad finishing at once.
 */
package com.unity3d.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { SHOW_ERROR }

    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static boolean initialized;
    private static boolean serveTestAds;

    private UnityAds() {
    }

    /**
     * Ignores its arguments and finishes at once, while the SDK initializes asynchronously.
     */
    public static void initialize(Activity activity, String gameId, boolean testMode) {
        initialized = true;
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static boolean isReady(String placementId) {
        return initialized && serveTestAds;
    }

    public static void show(Activity activity, String placementId) {
        // The app shows only a placement that isReady reported, so a shown ad always finishes.
        for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
    }

    /** For tests only: whether ads are served from now on. */
    public static void serveTestAds(boolean serve) {
        serveTestAds = serve;
    }
}
