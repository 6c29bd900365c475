// Stand-in for com.fenghj.android.utilslibrary.Utils (utils library, no Maven artifact): holds the application Context.
package com.fenghj.android.utilslibrary;

import android.content.Context;

public final class Utils {

    private static Context context;

    private Utils() {
    }

    /** Called once from the Application's onCreate. */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("Utils.init(Context) has not been called");
        }
        return context;
    }
}
