package com.eldero.android.product.application.activity;

import android.app.Activity;

import com.eldero.android.jssdklib.intent.WebviewCountActivity;

/**
 * The counted web screen as the light-app lists and the service search start it.
 */
public class JLWebviewCountActivity extends WebviewCountActivity {

	public static void start(Activity activity, String url, String title, String isGoBack, String topType) {
		start(activity, JLWebviewCountActivity.class, url, title, isGoBack, topType);
	}
}
