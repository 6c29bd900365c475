// Stand-in for com.fenghj.android.utilslibrary.ScreenUtils (utils library, no Maven artifact): screen size from DisplayMetrics,
// full-screen window flag.
package com.fenghj.android.utilslibrary;

import android.app.Activity;
import android.view.WindowManager;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** Screen width in pixels. */
    public static int getScreenWidth() {
        return Utils.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /** Shows (true) or hides (false, full screen) the status bar of the activity's window. */
    public static void configure(Activity activity, boolean showStatusBar) {
        if (showStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
