package com.eldero.android.product.application.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.widget.ShareDialog;
import com.eldero.android.product.lightapp.AppWebViewActivity;

/**
 * The web screen with a share button in its top bar: the button opens the share panel for the page
 * shown, and the panel's refresh reloads it.
 */
public class MyWebviewShareActivity extends AppWebViewActivity {
	private ShareDialog shareDialog;

	public static void start(Context context, String url, String title, String isGoBack, String topType) {
		start(context, MyWebviewShareActivity.class, url, title, isGoBack, topType);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareDialog = new ShareDialog(this);
		View shareView = findViewById(R.id.top_share_rl);
		shareView.setVisibility(View.VISIBLE);
		shareView.setOnClickListener(v -> onShareClick(v));
	}

	private void onShareClick(View v) {
		String title = ((TextView) findViewById(R.id.webview_title)).getText().toString();
		shareDialog.show(title, appView.getUrl(), "", "", () -> findViewById(R.id.top_refresh_r1).performClick());
	}
}
