/*
 * Stand-in for Google Mobile Ads, which no package registry here serves: only the members this
 * app calls. It has no fill: every banner and popup load fails, unless a test's own call to
 * serveTestAds(true) makes loads succeed, a shown popup closing at once.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static boolean serveTestAds;

    /**
     * Does nothing here, unlike the SDK.
     */
    public static void initialize(Context context) {
    }

    /** For tests only: whether ads are served from now on. */
    public static void serveTestAds(boolean serve) {
        serveTestAds = serve;
    }

    static boolean servesAds() {
        return serveTestAds;
    }
}
