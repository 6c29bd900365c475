package com.eldero.android.common;

import android.webkit.CookieManager;

/**
 * Clears what the web pages kept of the signed-in user (their cookies), on logout.
 */
public class CacheCleaner {

    private CacheCleaner() {
    }

    public static void clear() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
