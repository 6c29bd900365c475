// Stand-in for com.fenghj.android.utilslibrary.ClickUtils (utils library, no Maven artifact): repeated-click guard.
package com.fenghj.android.utilslibrary;

import android.content.Context;
import android.os.SystemClock;

public final class ClickUtils {

    private static final long DEFAULT_INTERVAL = 500L;
    private static long lastClickTime;
    /** The application the last click happened in; a click in a new run of the app is never a repeat. */
    private static Context lastClickApp;

    private ClickUtils() {
    }

    /** True when this click comes less than intervalMillis after the previous one; every call counts as a click. */
    public static synchronized boolean isFastClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        Context app = Utils.getContext();
        boolean fast = app == lastClickApp && now >= lastClickTime && now - lastClickTime < intervalMillis;
        lastClickTime = now;
        lastClickApp = app;
        return fast;
    }

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    public static boolean isFastDoubleClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }
}
