// Stand-in for com.fenghj.android.utilslibrary.StorageUtils (utils library, no Maven artifact): public directories of the
// external storage (Environment).
package com.fenghj.android.utilslibrary;

import android.os.Environment;

import java.io.File;

public final class StorageUtils {

    private StorageUtils() {
    }

    public static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The public directory of the given type (e.g. Environment.DIRECTORY_PICTURES; "" for the storage root), created if
     * missing; null when the external storage is not mounted.
     */
    public static File getPublicDirectory(String type) {
        if (!isMounted()) {
            return null;
        }
        File dir = Environment.getExternalStoragePublicDirectory(type);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The path of getPublicDirectory(type) ending with a separator; "" when the external storage is not mounted. */
    public static String getDirPath(String type) {
        File dir = getPublicDirectory(type);
        return dir == null ? "" : dir.getAbsolutePath() + File.separator;
    }
}
