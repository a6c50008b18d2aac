/*
 * Copies one image file on a background thread, either to a fixed temp file in internal storage or
 * to a timestamped file in a folder under the public Pictures directory, as chosen by a CopyType.
 * The copy then reports a path or a failure to a listener on the UI thread. doInBackground stores
 * the destination path in mOutputPath, and onPostExecute reads it afterwards to choose the success
 * or fail callback.
 */
package com.callerio.jaehyun.wallpaper.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class CopyFileAsynctask extends AsyncTask<Void, Void, Void>{
    private final String TAG = getClass().getSimpleName();

    private Context mContext;
    private OnCopyFileListener mListener;
    private File mSource;
    /**
     * Stays null unless the chosen copy finishes without an exception, which makes it the only
     * success signal.
     */
    private String mOutputPath;
    private CopyType mType;

    public CopyFileAsynctask(Context context, File source, CopyType type, OnCopyFileListener listener) {
        this.mContext = context;
        this.mListener = listener;
        this.mSource = source;
        this.mType = type;
    }

    @Override
    protected Void doInBackground(Void... params) {
        switch (mType) {
            case COPY_TEMP_FILE:
                try {
                    mOutputPath = copyTempPhoto(mSource);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case COPY_TO_SDCARD:
                try {
                    mOutputPath = savePhotoToExternal(mSource);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the UI thread; the path is null when the copy threw.
        if (mOutputPath != null) {
            mListener.OnCopyFileSuccess(mOutputPath);
        } else {
            mListener.OnCopyFileFail();
        }
    }

    private String copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // Stops when read returns -1 at end of stream; each pass writes only the len bytes
                // actually read.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                // The nested finally blocks close the output before the input, and still close the
                // input if opening the output throws.
                out.close();
            }
        } finally {
            in.close();
        }
        return dst.getAbsolutePath();
    }

    public String copyTempPhoto(File src) throws IOException {
        // Every call writes to the same photo_temp.jpg, so each temp copy replaces the one before
        // it.
        return copy(src, new File(mContext.getFilesDir(), "photo_temp.jpg"));
    }

    public String savePhotoToExternal(File src) throws IOException {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FF-Wallpaper");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // The file name is the time to the second in the form yyyy_MM_dd_HH_mm_ss.jpg, so two
        // saves in the same second use the same name.
        String date = DateFormat
                .format("yyyy_MM_dd_HH_mm_ss", new Date())
                .toString();

        String name = date + ".jpg";

        String photoPath = folder + File.separator + name;
        File dest = new File(photoPath);
        copy(src, dest);
        return photoPath;
    }

    public interface OnCopyFileListener {
        void OnCopyFileSuccess(String path);

        void OnCopyFileFail();
    }

}
