/*
 * Copies a zip bundled in the app's assets into internal storage on a background thread, unzips it
 * there, then calls the listener on the UI thread. doInBackground first calls copyAssets, which
 * writes the zip only if no copy is present yet and returns its path. It then passes that path to
 * ZipUtil.unzip with the files directory as the target. onPostExecute then invokes the listener.
 */
package com.callerio.jaehyun.wallpaper.task;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.callerio.jaehyun.wallpaper.util.LogDebug;
import com.callerio.jaehyun.wallpaper.util.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This task will copy the data from assets folder to internal storage.
 */
public class CopyDataTask extends AsyncTask<Void, Void, Void> {
    final String TAG = getClass().getSimpleName();

    private Context mContext;
    private LoadDBSuccessListener mListener;

    public CopyDataTask(Context context, LoadDBSuccessListener listener) {
        this.mListener = listener;
        this.mContext = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        LogDebug.d(TAG, "start copy files");
        String srcZipLocation = copyAssets();
        LogDebug.d(TAG, "start unzip");
        try {
            // Extracts into the same files directory that copyAssets wrote the zip to.
            ZipUtil.unzip(srcZipLocation, mContext.getFilesDir().getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogDebug.d(TAG, "unzip complete");
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        mListener.OnLoadSucessful();
    }

    private String copyAssets() {
        AssetManager assets = mContext.getAssets();
        File outFile = null;

        try (InputStream in = assets.open("wallpapers.zip")) {
            outFile = new File(mContext.getFilesDir(), "wallpapers.zip");
            // A zip already present is reused without copying, so repeat runs only unzip.
            if (!outFile.exists()) {
                LogDebug.d(TAG, "outFile: " + outFile.getAbsolutePath());
                try (OutputStream out = new FileOutputStream(outFile)) {
                    copyFile(in, out);
                    out.flush();
                } catch (IOException e) {
                    // A partial copy is removed, so the next copy starts over.
                    outFile.delete();
                    throw e;
                }
            }
        } catch (IOException e) {
            LogDebug.e(TAG, "Failed to copy asset file: " + e);
        }
        return outFile.getAbsolutePath();
    }

    private void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1024-byte chunks until read returns -1 at end of stream; a 2500-byte asset
        // takes writes of 1024, 1024 and 452 bytes.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    public interface LoadDBSuccessListener {
        void OnLoadSucessful();
    }


}
