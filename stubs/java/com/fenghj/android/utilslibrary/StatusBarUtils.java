// Stand-in for com.fenghj.android.utilslibrary.StatusBarUtils (utils library, no Maven artifact): status bar colour, translucency
// and dark icons through window flags (the MIUI and Flyme calls through their window extensions, where present).
package com.fenghj.android.utilslibrary;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /** Transparent status bar over the content, with dark (true) or light (false) icons. */
    public static void setStatusBar(Activity activity, boolean darkText) {
        setImmersive(activity);
        setStatusBarMode(activity, darkText);
    }

    /** Colours the status bar, with dark (true) or light (false) icons. */
    public static void setColor(Activity activity, int color, boolean darkText) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
        setStatusBarMode(activity, darkText);
    }

    /** Translucent status bar (API 19+). */
    public static void setTranslucentStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Content laid out under a transparent status bar. */
    public static void setImmersive(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            setTranslucentStatus(activity);
        }
    }

    /** Dark (true) or light (false) status bar icons, through the vendor call or the API 23 flag. */
    public static void setStatusBarMode(Activity activity, boolean darkText) {
        if (RomUtils.isMiui()) {
            setMiuiStatusBarDarkMode(activity, darkText);
        } else if (RomUtils.isFlyme()) {
            setFlymeStatusBarDarkMode(activity, darkText);
        }
        setStatusBarDarkMode(activity, darkText);
    }

    /** API 23+ light-status-bar flag; false below API 23. */
    public static boolean setStatusBarDarkMode(Activity activity, boolean darkText) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        return true;
    }

    /** MIUI's extra window flag for dark icons; false where MIUI's window extension is absent. */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkText) {
        Window window = activity.getWindow();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, darkText ? darkFlag : 0, darkFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Flyme's window attribute for dark icons; false where the attribute is absent. */
    public static boolean setFlymeStatusBarDarkMode(Activity activity, boolean darkText) {
        Window window = activity.getWindow();
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, darkText ? value | bit : value & ~bit);
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Height of the status bar in pixels (the system dimension); 0 if unknown. */
    public static int getStatusBarHeight() {
        Resources res = Utils.getContext().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
