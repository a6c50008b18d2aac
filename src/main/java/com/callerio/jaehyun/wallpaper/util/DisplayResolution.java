/*
 * Both getters fill fresh metrics through getMetrics on every call, so each call queries the
 * window manager again.
 */
package com.callerio.jaehyun.wallpaper.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The full screen size in pixels, system bars included.
 */
public class DisplayResolution {

    public static int getWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    private static DisplayMetrics getMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics reports the physical display in its current orientation, so width and
        // height swap when the device rotates.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
