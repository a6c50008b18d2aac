package com.callerio.jaehyun.wallpaper.util;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the wallpapers that CopyDataTask unzipped into the app's files directory.
 */
public class FileUtil {
    private static final String TEMP_PHOTO = "photo_temp.jpg";

    private static FileUtil instance;
    private Context mContext;

    private FileUtil(Context context) {
        // Holds the application context, not the caller's, because the instance lives for the
        // whole process.
        mContext = context.getApplicationContext();
    }

    /**
     * The first caller's context decides, and later contexts are ignored.
     */
    public static FileUtil getInstance(Context context) {
        if (instance == null) {
            instance = new FileUtil(context);
        }
        return instance;
    }

    /**
     * Absolute paths of the image files in the files directory, sorted by name; the bundled zip and
     * the crop and share temp copy are left out.
     */
    public ArrayList<String> getAllImages() {
        ArrayList<String> images = new ArrayList<>();
        File[] files = mContext.getFilesDir().listFiles();
        // listFiles gives null when the directory can't be listed. The result is then an empty
        // list.
        if (files == null) {
            return images;
        }
        // File sorts by path, which here orders by name since all share one directory.
        Arrays.sort(files);
        for (File file : files) {
            // Lower-cased, so ".JPG" or "Photo_Temp.jpg" match too.
            String name = file.getName().toLowerCase();
            if (file.isFile() && !name.equals(TEMP_PHOTO)
                    && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp"))) {
                images.add(file.getAbsolutePath());
            }
        }
        return images;
    }
}
