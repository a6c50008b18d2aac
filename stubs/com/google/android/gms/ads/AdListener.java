/*
 * Stand-in for Google Mobile Ads' listener (see MobileAds).
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
