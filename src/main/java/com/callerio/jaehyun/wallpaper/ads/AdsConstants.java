/*
 * Holds the preference key that stores the chosen ad platform, and the value that selects AdMob.
 */
package com.callerio.jaehyun.wallpaper.ads;

public class AdsConstants {

    public static final String ADMOB = "admob";

    public static final String PREF_AD_PLATFORM = "ad_platform";
}
