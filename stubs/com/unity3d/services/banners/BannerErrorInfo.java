/*
 * Stand-in for the Unity Ads SDK's banner error, which no package registry here serves.
 */
package com.unity3d.services.banners;

public class BannerErrorInfo {
    public final String errorMessage;

    public BannerErrorInfo(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
