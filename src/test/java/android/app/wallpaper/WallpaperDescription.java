package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its fields and
 * methods, which SDK 35 lacks; without it no WallpaperManager call can run under SDK 35. Only
 * its name is needed.
 */
public final class WallpaperDescription {
}
