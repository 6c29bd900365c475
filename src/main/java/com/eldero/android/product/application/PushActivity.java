/*
 * Handles a tap on a push notification. The push SDK calls onMessage with the payload, whose JSON
 * "body" holds an "extra" object. If that object has a non-empty "url", the URL opens in
 * AppWebViewActivity and this screen closes; otherwise activity_push stays on screen.
 */
package com.eldero.android.product.application;

import android.content.Intent;
import android.os.Bundle;

import com.eldero.android.product.R;
import com.eldero.android.product.lightapp.AppWebViewActivity;
import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PushActivity extends UmengNotifyClickActivity {
	private static String TAG = "com.eldero.android.product.application.PushActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push);
	}

	@Override
	public void onMessage(Intent intent) {
		super.onMessage(intent);
		String body = intent.getStringExtra("body");
		try {
			JSONObject bodyJson = new JSONObject(body);
			// The "extra" field holds JSON text that is parsed a second time; any parse error is
			// only logged and the activity stays open.
			JSONObject extra = new JSONObject(bodyJson.optString("extra"));
			if(!extra.optString("url").isEmpty()){
				AppWebViewActivity.start(PushActivity.this.getApplicationContext(), extra.optString("url"), getString(R.string.about_us_app_name), "2", "0");
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
