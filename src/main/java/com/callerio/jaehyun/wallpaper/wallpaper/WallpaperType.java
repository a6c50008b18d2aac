package com.callerio.jaehyun.wallpaper.wallpaper;

/**
 * Wallpaper type (HOME, LOCK, HOME_AND_LOCK)
 */
public enum WallpaperType {

    /**
     * Honoured separately only on API 24 and later.
     */
    HOME,

    LOCK,

    HOME_AND_LOCK;

}
