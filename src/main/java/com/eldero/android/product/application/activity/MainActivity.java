/*
 * Home screen host. When its listeners are set up it checks for an update and refreshes the login
 * token. It pins the font scale, needs two back presses to exit and opens a scan result in a web
 * view.
 */
package com.eldero.android.product.application.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.fenghj.android.utilslibrary.ClickUtils;
import com.fenghj.android.utilslibrary.StatusBarUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.user.UserAccountService;
import com.eldero.android.product.base.column.fragment.TabColumnFragment;
import com.eldero.android.product.base.update.VersionChecker;

public class MainActivity extends BaseActivity implements TabColumnFragment.ChannelSelectListener {

	@Override
	protected int getLayoutId() {
		return R.layout.home_activity_layout;
	}

	@Override
	protected void initView() {


		StatusBarUtils.setStatusBar(this,false);
	}

	@Override
	protected void initListener() {
		// Runs once per activity setup, together with the token refresh below.
		checkUpdate();

		UserAccountService userService = new UserAccountService();
		userService.refreshToken();

	}

	private void checkUpdate() {

		VersionChecker.getInstance().checkUpdate("splash", this, null);

	}

	@Override
	public Resources getResources() {
		//禁止app字体大小跟随系统字体大小调节
		Resources resources = super.getResources();
		// Every call applies a copy of the configuration with fontScale set to 1, so text sizes
		// ignore the system font setting.
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.fontScale = 1;
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		return resources;
	}


	@Override
	public void onBackPressed() {

		// Back only proceeds when isFastClick(2000) returns true; otherwise the exit hint toast is
		// shown.
		if (ClickUtils.isFastClick(2000)) {
			ToastUtils.cancel();
			super.onBackPressed();
		}else {
			ToastUtils.show(R.string.apply_exit);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode,data);
		// Only results for request code 1 that carry data are handled; their "SCAN_RESULT" string
		// is opened as the web view address.
		if(requestCode==1 && data!=null){
			WebviewActivity.start(MainActivity.this,data.getStringExtra("SCAN_RESULT"),"","","0");
		}
	}

	@Override
	public void initPresenter() {

	}


	@Override
	public void onChannelSelected(TabColumnFragment channel) {

	}
}
