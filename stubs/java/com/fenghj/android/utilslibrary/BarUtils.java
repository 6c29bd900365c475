// Stand-in for com.fenghj.android.utilslibrary.BarUtils (utils library, no Maven artifact): status bar visibility and light mode
// through window flags.
package com.fenghj.android.utilslibrary;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public final class BarUtils {

    private BarUtils() {
    }

    /** Shows (true) or hides (false, full screen) the status bar. */
    public static void setStatusBarVisibility(Activity activity, boolean visible) {
        if (visible) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Light status bar (dark icons) when true, API 23+. */
    public static void setStatusBarLightMode(Activity activity, boolean lightMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = lightMode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }
}
