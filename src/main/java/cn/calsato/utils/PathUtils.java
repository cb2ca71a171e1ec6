package cn.calsato.utils;

import android.os.Environment;

public class PathUtils {

    /**
     * The external storage root, or "" when no storage is mounted.
     */
    public static String getExternalStoragePath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Storage mounted read-only also gives "", since only MEDIA_MOUNTED passes.
            return "";
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
