// Stand-in for com.fenghj.android.utilslibrary.SDCardUtils (utils library, no Maven artifact): public directory paths of the
// SD card (Environment).
package com.fenghj.android.utilslibrary;

import java.io.File;

public final class SDCardUtils {

    private SDCardUtils() {
    }

    /** Absolute path (no trailing separator) of the public directory of the type; "" when the card is not mounted. */
    public static String getPublicDirectoryPath(String type) {
        File dir = StorageUtils.getPublicDirectory(type);
        return dir == null ? "" : dir.getAbsolutePath();
    }
}
