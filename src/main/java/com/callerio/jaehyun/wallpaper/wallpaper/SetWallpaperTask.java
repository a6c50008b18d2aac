/*
 * Loads an image from a content Uri on a background thread, stretches it to the display size and
 * installs it as the home, lock or both wallpapers according to the WallpaperType, then calls the
 * listener on the main thread. Below API 24 the unscaled bitmap is set and the type is ignored.
 * Exceptions are caught and only logged, and the listener is still called afterwards.
 */
package com.callerio.jaehyun.wallpaper.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;

import com.callerio.jaehyun.wallpaper.util.DisplayResolution;
import com.callerio.jaehyun.wallpaper.util.LogDebug;

public class SetWallpaperTask extends AsyncTask<Void, Void, Void> {

    private final String TAG = getClass().getSimpleName();

    private WallpaperType mType;
    private OnSetWallpaperListener mListener;
    private Context mContext;
    private Uri mUri;

    public interface OnSetWallpaperListener {
        void OnSetWallpaperSuccess();
    }

    public SetWallpaperTask(WallpaperType type, Context context, Uri uri, OnSetWallpaperListener listener) {
        mType = type;
        mContext = context;
        mListener = listener;
        mUri = uri;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), mUri);
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(mContext);
            // Setting the home and lock screens separately through which flags needs API 24 (N),
            // so older devices get a single plain setBitmap call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                wallpaperManager.setBitmap(bitmap);
            } else {
                LogDebug.d(TAG, "doInBackground: " + mType);
                switch (mType) {
                    case HOME:
                        // A null crop hint applies the whole bitmap; true allows the wallpaper to
                        // be backed up.
                        wallpaperManager.setBitmap(getWallpaperBitmap(bitmap), null, true, WallpaperManager.FLAG_SYSTEM);
                        break;
                    case LOCK:
                        wallpaperManager.setBitmap(getWallpaperBitmap(bitmap), null, true, WallpaperManager.FLAG_LOCK);
                        break;
                    case HOME_AND_LOCK:
                        wallpaperManager.setBitmap(getWallpaperBitmap(bitmap), null, true, WallpaperManager.FLAG_SYSTEM);
                        // Each screen gets its own freshly scaled copy because getWallpaperBitmap
                        // is called once per flag.
                        wallpaperManager.setBitmap(getWallpaperBitmap(bitmap), null, true, WallpaperManager.FLAG_LOCK);
                        break;
                }
            }

        } catch (Exception e) {
            LogDebug.e(TAG, "doInBackground " + e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs after every doInBackground, including one that caught an exception; a null listener
        // would throw here.
        mListener.OnSetWallpaperSuccess();
    }

    /**
     * The scaled image is drawn at the origin of a new ARGB_8888 bitmap, so the result is always
     * exactly display-sized.
     */
    private Bitmap getWallpaperBitmap(Bitmap bitmap) {
        Bitmap resizedBitmap = getResizedBitmap(bitmap, DisplayResolution.getWidth(mContext), DisplayResolution.getHeight(mContext));
        Bitmap imagebackground = Bitmap.createBitmap(DisplayResolution.getWidth(mContext), DisplayResolution.getHeight(mContext), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(imagebackground);
        canvas.drawBitmap(resizedBitmap, 0, 0, null);
        return imagebackground;
    }

    /**
     * Each axis is scaled independently, so aspect ratio is lost: 1000x500 to 1080x1920 gives
     * factors 1.08 and 3.84.
     */
    private Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
    }
}
