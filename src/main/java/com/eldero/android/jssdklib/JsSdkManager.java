package com.eldero.android.jssdklib;

import android.content.Context;

/**
 * Set up once by the application at start: keeps the application context and the JS-SDK key for
 * the web screens and their Cordova plugins.
 */
public class JsSdkManager {
    private static Context context;
    private static String appKey;

    public static void init(Context context, String appKey) {
        JsSdkManager.context = context.getApplicationContext();
        JsSdkManager.appKey = appKey;
    }
}
