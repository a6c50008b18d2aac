/*
 * Built with everything it needs and then executed once. doInBackground writes the file off the
 * main thread and records any IOException message in a field, which onPostExecute reads to choose
 * the listener method. The returned path is passed on in both cases.
 */
package com.callerio.jaehyun.wallpaper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a bitmap as a JPEG named name.jpg into the folder dir of the public pictures directory,
 * then reports the path on the main thread.
 */
public class ImageSaver extends AsyncTask<Void, Void, String> {
    private final String TAG = getClass().getSimpleName();

    private Context mContext;
    private Bitmap mBitmap;
    private String mDir;
    private String mName;
    private ImageSaverListener mListener;
    /**
     * Null means success; only the catch in doInBackground sets it.
     */
    private String mError;

    public interface ImageSaverListener {
        void onSaveSuccess(String path);

        void onSaveFail(String error, String path);
    }

    public ImageSaver(Context context, Bitmap bitmap, String dir, String name, ImageSaverListener listener) {
        mContext = context;
        mBitmap = bitmap;
        mDir = dir;
        mName = name;
        mListener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), mDir);
        // A folder that already exists is left as it is; the result is not checked.
        folder.mkdirs();
        File file = new File(folder, mName + ".jpg");
        // try-with-resources closes the stream whether or not writing failed; quality 100 is the
        // JPEG maximum.
        try (OutputStream out = new FileOutputStream(file)) {
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LogDebug.e(TAG, "save " + e.getMessage());
            mError = e.getMessage();
        }
        // Returned even after a failure, so onSaveFail receives the path it attempted.
        return file.getAbsolutePath();
    }

    @Override
    protected void onPostExecute(String path) {
        super.onPostExecute(path);
        // A null error means the write finished without an IOException; any message routes to
        // onSaveFail together with the path.
        if (mError == null) {
            mListener.onSaveSuccess(path);
        } else {
            mListener.onSaveFail(mError, path);
        }
    }
}
