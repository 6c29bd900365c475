// Stand-in for com.fenghj.android.utilslibrary.RomUtils (utils library, no Maven artifact): vendor ROM from android.os.Build.
package com.fenghj.android.utilslibrary;

import android.os.Build;

public final class RomUtils {

    private RomUtils() {
    }

    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFlyme() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER)
                || Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
