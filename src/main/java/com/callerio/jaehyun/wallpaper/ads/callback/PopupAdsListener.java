/*
 * AdsManager forwards close and failure outcomes from either network to the caller through this
 * interface.
 */
package com.callerio.jaehyun.wallpaper.ads.callback;

public interface PopupAdsListener {
    public void OnClose();

    public void OnShowFail();
}
