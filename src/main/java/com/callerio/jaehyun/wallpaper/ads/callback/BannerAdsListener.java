/*
 * Failure-only callback that AdsManager uses to chain a fallback network when a banner fails to
 * load.
 */
package com.callerio.jaehyun.wallpaper.ads.callback;

public interface BannerAdsListener {
    void OnLoadFail();
}
