/*
 * One static helper that streams a zip archive entry by entry onto disk, without holding the whole
 * archive in memory.
 */
package com.callerio.jaehyun.wallpaper.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    /**
     * Extracts every entry of the zip into destDir, keeping the entries' folders and overwriting
     * files already there.
     */
    public static void unzip(String zipPath, String destDir) throws IOException {
        // One 8 KB buffer is reused for every entry.
        byte[] buffer = new byte[8192];
        // An IOException ends the loop and propagates; entries written before it stay on disk.
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Creates the parent folders of files whose directory has no entry of its own in
                // the archive.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int read;
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so each file gets only its own bytes before getNextEntry moves on.
                    while ((read = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
    }
}
