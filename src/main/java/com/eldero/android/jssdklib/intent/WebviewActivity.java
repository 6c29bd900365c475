package com.eldero.android.jssdklib.intent;

import android.content.Context;

import com.eldero.android.product.lightapp.AppWebViewActivity;

/**
 * The Cordova web screen under its jssdk name: the same extras (URL, TITLE, ISGOBACK, TOP_TYOE)
 * and behaviour as AppWebViewActivity.
 */
public class WebviewActivity extends AppWebViewActivity {

    public static void start(Context context, String url, String title, String isGoBack, String topType) {
        start(context, WebviewActivity.class, url, title, isGoBack, topType);
    }

    public static void open(Context context, String url, String title, String isGoBack, String topType) {
        start(context, url, title, isGoBack, topType);
    }
}
