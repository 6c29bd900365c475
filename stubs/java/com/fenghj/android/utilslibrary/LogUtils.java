// Stand-in for com.fenghj.android.utilslibrary.LogUtils (utils library, no Maven artifact): switchable logging on android.util.Log.
package com.fenghj.android.utilslibrary;

import android.util.Log;

public final class LogUtils {

    private static boolean enabled = true;
    private static String globalTag = "LogUtils";

    private LogUtils() {
    }

    /** Sets the switch and default tag as it goes. */
    public static class Builder {

        public Builder setEnabled(boolean enable) {
            enabled = enable;
            return this;
        }

        public Builder setTag(String tag) {
            globalTag = tag;
            return this;
        }
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag == null || tag.isEmpty() ? globalTag : tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }
}
