/*
 * Shows a Cordova web page inside a screen with its own title bar, back, close and refresh
 * buttons, a status-bar placeholder and an error overlay. start packs the URL, title, back mode
 * and top-bar mode into the Intent. onCreate sets the layout, runs Cordova's init, which builds
 * the web view through makeWebView and createViews, then initViews reads the extras, loads the
 * page and finds the views. AppWebViewClient intercepts navigation and records load errors in
 * hasError and failingUrl, which onPageFinished turns into the error overlay and the refresh
 * button retries. A global-layout listener shrinks the web view while the soft keyboard is up.
 */
package com.eldero.android.product.lightapp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.RomUtils;
import com.fenghj.android.utilslibrary.StatusBarUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.MyWebviewShareActivity;
import com.eldero.android.product.base.splash.SplashActivity;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class AppWebViewActivity extends CordovaActivity {
	private SystemWebView webView;
	private RelativeLayout closeLayout, errorLayout;
	private String url = "";
	private String title = "";
	private String originalTitle="";
	private String goBackFlag = "";
	private String topType = ""; // 1:隐藏

	private TextView titleView;
	private View statusBarView;

	private boolean hasError = false;
	private String failingUrl;

	public static void start(Context context, String url, String title, String isGoBack, String topType) {
		start(context, AppWebViewActivity.class, url, title, isGoBack, topType);
	}

	/**
	 * Starts this screen or a subclass of it. Keys must match those read in initViews, including
	 * the "TOP_TYOE" spelling.
	 */
	protected static void start(Context context, Class<? extends AppWebViewActivity> screen, String url, String title, String isGoBack, String topType) {
		Intent intent = new Intent();
		intent.setClass(context, screen);
		intent.putExtra("URL", url);
		intent.putExtra("TITLE", title);
		intent.putExtra("ISGOBACK", isGoBack);
		intent.putExtra("TOP_TYOE", topType);
		// The push handlers pass the application context, which needs a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before init so the engine sees the extra user-agent tag when it configures the web
		// view.
		preferences.set("AppendUserAgent", "eldero_1.4.2");
		// The layout must be in place before init, because makeWebView looks up the web view in
		// it.
		setContentView(R.layout.jssdk_webview);
		super.init();
		// initViews finds statusBarView, so it must run before the status-bar colouring below.
		initViews();
		// Below KitKat the bar is not made translucent, so the placeholder is hidden.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			StatusBarUtils.setTranslucentStatus(this);
			int color = ContextCompat.getColor(this, R.color.jssdk_layout_top);
			// A white bar needs dark status icons, set through ROM-specific
			// calls or the API 23 flag.
			if (color == Color.WHITE) {
				if (RomUtils.isMiui()) {
					StatusBarUtils.setMiuiStatusBarDarkMode(this, true);
				} else if (RomUtils.isFlyme()) {
					StatusBarUtils.setFlymeStatusBarDarkMode(this, true);
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						StatusBarUtils.setStatusBarDarkMode(this, true);
					} else {
						// Pre-M devices outside those ROMs keep light status icons, so the bar
						// turns light grey instead of white.
						color = Color.LTGRAY;
					}
				}
			}
			if (statusBarView != null) {
				statusBarView.setBackgroundColor(color);
			}
		} else {
			if (statusBarView != null) {
				statusBarView.setVisibility(View.GONE);
			}
		}
	}

	public void initViews() {
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("URL");
			title = intent.getStringExtra("TITLE");
			originalTitle=title;
			goBackFlag = intent.getStringExtra("ISGOBACK");
			topType = intent.getStringExtra("TOP_TYOE");
		}
		loadUrl(url);
		errorLayout = (RelativeLayout) findViewById(R.id.error_rl);
		View errorView = LayoutInflater.from(this).inflate(R.layout.jssdk_webview_errorview, errorLayout, false);
		errorLayout.addView(errorView);
		statusBarView = findViewById(R.id.view_status_bar_place);
		ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
		layoutParams.height = StatusBarUtils.getStatusBarHeight();
		statusBarView.setLayoutParams(layoutParams);

		RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.top_rl);
		// A topType of "1" hides the top bar; any other value, including null, shows it.
		topLayout.setVisibility("1".equals(topType) ? View.GONE : View.VISIBLE);

		closeLayout = (RelativeLayout) findViewById(R.id.top_close_r1);
        titleView = (TextView) findViewById(R.id.webview_title);
        titleView.setText(title);
		closeLayout.setOnClickListener(v -> onCloseClick(v));
		findViewById(R.id.top_refresh_r1).setOnClickListener(v -> onRefreshClick(v));

		findViewById(R.id.top_back_rl).setOnClickListener(v -> onBackClick(v));
	}

	private void onCloseClick(View v) {
		finish();
	}

	private void onRefreshClick(View v) {
		// Cleared so the retried load shows the overlay again only if a new error arrives.
		hasError = false;
		// Retries the URL that last failed, if any, otherwise reloads the current page.
		if (failingUrl != null && !"".equals(failingUrl)) {
			webView.loadUrl(failingUrl);
		} else {
			webView.reload();
		}
	}

	private void onBackClick(View v) {
		// "1" closes the screen, "2" reopens SplashActivity and closes this one, and any other
		// value, including null, steps back through web history before closing.
		if ("1".equals(goBackFlag)) {
			finish();
		} else if ("2".equals(goBackFlag)) {
			startActivity(new Intent(this, SplashActivity.class));
			finish();
		} else {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		}
	}

	@Override
	protected CordovaWebView makeWebView() {
		// Found in the layout set in onCreate; init calls this method.
		webView = (SystemWebView) findViewById(R.id.cordova_webview);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSavePassword(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// On API 21 and above, compatibility mode lets https pages load some http content.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		return new CordovaWebViewImpl(new SystemWebViewEngine(webView));
	}

	@Override
	protected void createViews() {
		// Replaces Cordova's default view setup, so the web view stays in this screen's layout
		// while the client, download listener and keyboard listener are attached.
		appView.getView().requestFocusFromTouch();

		webView.setWebViewClient(new AppWebViewClient((SystemWebViewEngine) appView.getEngine()));
		webView.setDownloadListener(new com.eldero.android.jssdklib.intent.WebDownloadListener(this));
		webView.getViewTreeObserver().addOnGlobalLayoutListener(() -> adjustForKeyboard());
	}

	private class AppWebViewClient extends SystemWebViewClient {
		AppWebViewClient(SystemWebViewEngine parentEngine) {
			super(parentEngine);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// On a screen opened with this exact title, every link opens in MyWebviewShareActivity
			// and the current page stays put.
			if( "政务公开".equals(originalTitle)){
				MyWebviewShareActivity.start(AppWebViewActivity.this, url,"","","");
				return true;
			}
			// Parsed as an intent URI; BROWSABLE plus a cleared component means it can only reach
			// activities that accept browsable links, not a component named in the URI. true is
			// returned even if parsing or starting fails, so the web view never loads it.
			if (url.contains("alipays:")) {
				try {
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
			// The suffix test is case-sensitive: "a.pdf" asks before downloading, "a.PDF" does
			// not. After the dialog is shown, the default handling still runs.
			if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf") || url.endsWith(".xlsx") || url.endsWith(".docx")
					|| url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {
				new AlertDialog.Builder(AppWebViewActivity.this).setTitle("是否下载此附件？")
						.setPositiveButton("确定", (dialog, which) -> onConfirmDownload(url, dialog, which))
						.setNegativeButton("取消", (dialog, which) -> onCancelDownload(dialog, which)).show();
			} else if (url.endsWith("jpg") || url.endsWith("png")) {
				// Any URL ending in "jpg" or "png" is swallowed and not loaded.
				return true;
			} else {
				// A page can close this screen by navigating to a URL ending in "/back".
				if (url.endsWith("/back")) {
					finish();
					return true;
				}
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		private void onConfirmDownload(String url, DialogInterface dialog, int which) {
			dialog.dismiss();
			// Hands the file URL to whichever app handles viewing it.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}

		private void onCancelDownload(DialogInterface dialog, int which) {
			dialog.dismiss();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// hasError is set only by onReceivedError during this load; on success failingUrl is
			// cleared so refresh falls back to reload.
			if (hasError) {
				errorLayout.setVisibility(View.VISIBLE);
			} else {
				errorLayout.setVisibility(View.GONE);
				failingUrl = null;
			}
			hasError = false;
			if (view != null) {
				// The close button shows only when there is history to go back to.
				if (view.canGoBack()) {
					closeLayout.setVisibility(View.VISIBLE);
				} else {
					closeLayout.setVisibility(View.GONE);
				}
				// The page's own title is used only when none was passed in.
				if (TextUtils.isEmpty(title)) {
					titleView.setText(view.getTitle());
				} 
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Qualified because the parameter shadows the outer field that onRefreshClick reads.
			AppWebViewActivity.this.failingUrl = failingUrl;
			hasError = true;
		}
	}

	/**
	 * A failed load shows this screen's error view, whose refresh retries it (AppWebViewClient),
	 * rather than Cordova's dialog that hides the page and closes the screen.
	 */
	@Override
	public void onReceivedError(int errorCode, String description, String failingUrl) {
	}

	private void adjustForKeyboard() {
		Rect r = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		// Root height minus the visible bottom: with a root of 1920 px and r.bottom at 1200,
		// heightDiff is 720.
		int heightDiff = getWindow().getDecorView().getRootView().getHeight() - r.bottom;
		Log.d("Keyboard Size", "Size: " + heightDiff);
		FrameLayout.LayoutParams params = null;
		// Zero means nothing covers the window, so the margin is reset.
		if (heightDiff == 0) {
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(0, 0, 0, 0);
			webView.setLayoutParams(params);

		} else {
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			// Keeps 40 dp of the covered area under the web view: at density 3 that is 120 px, so
			// a 720 px keyboard gives a 600 px bottom margin.
			params.setMargins(0, 0, 0, heightDiff - DensityUtils.dp2px(40.0F));
			webView.setLayoutParams(params);
		}
	}
}
