package com.eldero.android.jssdklib.intent;

import android.support.v4.app.Fragment;

import com.eldero.android.product.application.fragment.WebViewFragment;

/**
 * Makes the Cordova web page fragment for a tab.
 */
public class WebFragmentFactory {

    public static Fragment create(String url, String title, String goBackFlag, String topType) {
        return WebViewFragment.newInstance(url, title, goBackFlag, topType);
    }
}
