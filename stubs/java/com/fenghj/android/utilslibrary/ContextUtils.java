// Stand-in for com.fenghj.android.utilslibrary.ContextUtils (utils library, no Maven artifact): the app Context held by Utils.
package com.fenghj.android.utilslibrary;

import android.content.Context;

public final class ContextUtils {

    private ContextUtils() {
    }

    public static Context getContext() {
        return Utils.getContext();
    }
}
