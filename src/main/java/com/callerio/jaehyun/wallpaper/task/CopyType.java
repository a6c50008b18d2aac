/*
 * Tells CopyFileAsynctask where to write its copy: the internal temp file or the public Pictures
 * folder.
 */
package com.callerio.jaehyun.wallpaper.task;

public enum CopyType {
    COPY_TEMP_FILE,
    COPY_TO_SDCARD
}
