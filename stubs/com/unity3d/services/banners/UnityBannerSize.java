/*
 * Stand-in for the Unity Ads SDK's banner size, which no package registry here serves.
 */
package com.unity3d.services.banners;

import android.content.Context;

public class UnityBannerSize {
    private final int width;
    private final int height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Fixed size, unlike the SDK's screen-based size.
     */
    public static UnityBannerSize getDynamicSize(Context context) {
        return new UnityBannerSize(320, 50);
    }
}
