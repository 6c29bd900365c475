/*
 * Sets up process-wide state when the app starts, before any activity runs. attachBaseContext
 * installs MultiDex first. onCreate then fills the static fields that other classes read: today's
 * weekday colour, database config, package name and storage directories. After that it sets up
 * image loading, fonts, log switches and the JS SDK, resets preferences when the stored schema
 * number differs, and starts analytics and push. A tapped push notification that carries extras
 * opens its "url" in AppWebViewActivity. initDirectories builds its paths from packageName, so it
 * must run after packageName is assigned.
 */
package com.eldero.android.product.application;

import android.content.Context;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.fenghj.android.utilslibrary.LogUtils;
import com.fenghj.android.utilslibrary.SpUtils;
import com.eldero.android.config.DeviceModels;
import com.eldero.android.jssdklib.JsSdkManager;
import com.eldero.android.platform.base.BaseApplication;
import com.eldero.android.product.R;
import com.eldero.android.product.base.widget.ImageLoaderConfig;
import com.eldero.android.product.lightapp.AppWebViewActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.xutils.DbManager;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyApplication extends BaseApplication {

	public static String appKey = "";
	public static String pushAppKey = "";
	/**
	 * Assigned in onCreate just before initDirectories, which puts it into every path; null until
	 * then.
	 */
	public static String packageName;
	/**
	 * offlineDir, readerLoadDir, downloadDir and zipDir are all set by initDirectories;
	 * downloadDir and zipDir sit inside offlineDir.
	 */
	public static String offlineDir;
	public static String downloadDir;
	public static String zipDir;
	public static String readerLoadDir;
	/**
	 * Built once in onCreate; every open of this database runs enableWriteAheadLog.
	 */
	public static DbManager.DaoConfig dbConfig;
	/**
	 * Colour resource for the weekday at process start; it is computed once and not updated if the
	 * process lives past midnight.
	 */
	public static int weekdayColorRes;
	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoaderConfig.initImageLoader(getApplicationContext());
		//计算当前周显示颜色值
		Calendar calendar =Calendar.getInstance();
		// The weekday is read in UTC+8 whatever the device zone is, e.g. Sunday 20:00 UTC is
		// Monday 04:00 in UTC+8 and yields 2.
		TimeZone timeZoneChina =TimeZone.getTimeZone("GMT+8:00");
		calendar.setTimeZone(timeZoneChina);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so ONE is Sunday's colour and SEVEN is
		// Saturday's.
		String dayOfWeek = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(dayOfWeek)){
			weekdayColorRes = R.color.ONE;
		}else if("2".equals(dayOfWeek)){
			weekdayColorRes = R.color.TWO;
		}else if("3".equals(dayOfWeek)){
			weekdayColorRes = R.color.THREE;
		}else if("4".equals(dayOfWeek)){
			weekdayColorRes = R.color.FOUR;
		}else if("5".equals(dayOfWeek)){
			weekdayColorRes = R.color.FIVE;
		}else if("6".equals(dayOfWeek)){
			weekdayColorRes = R.color.SIX;
		}else if("7".equals(dayOfWeek)){
			weekdayColorRes = R.color.SEVEN;
		}
		//全局更改字体
		CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
				.setDefaultFontPath("")
				.setFontAttrId(R.attr.fontPath)
				.build()
		);
		DeviceModels.debugEnabled = false;
		DeviceModels.logEnabled = false;

		// The name and version 8 identify the local database file and its schema level.
		dbConfig = new DbManager.DaoConfig()
				.setDbName("jmportal.db")
				.setDbVersion(8)
				.setAllowTransaction(true)
				.setDbOpenListener(db -> enableWriteAheadLog(db));
		packageName = getPackageName();
		new LogUtils.Builder().setEnabled(false).setTag("");
		JsSdkManager.init(getApplicationContext(), "");
		initDirectories();

		// When the stored value differs from this constant, all preferences are wiped and the
		// constant is stored; the default of 1 means a fresh install also clears once, and later
		// launches skip the clear until this number changes.
		int schemaVersion = 8;
		if (schemaVersion != SpUtils.getInstance().getInt("schemaVersion", 1)) {
			SpUtils.getInstance().clear();
			SpUtils.getInstance().put("schemaVersion", schemaVersion);
		}

		UMConfigure.init(this,"","Umeng", UMConfigure.DEVICE_TYPE_PHONE,"");
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setResourcePackageName("com.eldero.android.product");

		// Registration finishes asynchronously; both callbacks only log, and the device token is
		// not kept.
		mPushAgent.register(new IUmengRegisterCallback() {
			@Override
			public void onSuccess(String deviceToken) {
				//注册成功会返回deviceToken
				Log.i("TAG","注册成功："+"deviceToken：-------->  " + deviceToken);
			}
			@Override
			public void onFailure(String code, String message) {
				Log.e("TAG",""+code+""+message);
			}
		});

		// Decides what a tapped notification does; only launchApp adds behaviour beyond the
		// defaults, and custom actions do nothing.
		UmengNotificationClickHandler handler = new UmengNotificationClickHandler(){
			@Override
			public void launchApp(Context context, UMessage uMessage) {
				super.launchApp(context,uMessage);
				// After the default launch, any non-empty extras map opens the value stored under
				// "url" in the web view, passing "0","0" as the last two arguments.
				if(uMessage.extra.size()>0){
					AppWebViewActivity.start(MyApplication.this.getApplicationContext(), uMessage.extra.get("url"), getString(R.string.about_us_app_name), "0", "0");
				}
			}

			@Override
			public void openUrl(Context context, UMessage uMessage) {
				super.openUrl(context, uMessage);

			}

			@Override
			public void openActivity(Context context, UMessage uMessage) {
				super.openActivity(context, uMessage);
			}

			@Override
			public void dealWithCustomAction(Context context, UMessage uMessage) {

			}
		};
		mPushAgent.setNotificationClickHandler(handler);

		// Vendor-specific push channels are registered after the main push agent.
		MiPushRegistar.register(this, "", "");
		HuaWeiRegister.register(this);
		VivoRegister.register(this);
		OppoRegister.register(this, "", "");
	}

	/**
	 * Runs on each database open; write-ahead logging lets reads go on while a write is in
	 * progress.
	 */
	private static void enableWriteAheadLog(DbManager db) {
		db.getDatabase().enableWriteAheadLogging();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(base);
	}

	/**
	 * Builds the paths under external storage's Android/data/<package>, falling back to a fixed
	 * /mnt/sdcard root if that lookup throws, then creates any folder that is missing without
	 * checking the mkdirs result.
	 */
	public static void initDirectories(){
		try {
			offlineDir = Environment.getExternalStorageDirectory()+"/Android/data/"+packageName+"/offline";
			readerLoadDir = Environment.getExternalStorageDirectory()+"/Android/data/"+packageName+"/readerload/";
		} catch (Exception e) {
			e.printStackTrace();
			offlineDir = "/mnt/sdcard/Android/data/"+packageName+"/offline";
			readerLoadDir = "/mnt/sdcard/Android/data/"+packageName+"/readerload/";
		}
		// Example: for package a.b, offlineDir ends in Android/data/a.b/offline and downloadDir in
		// Android/data/a.b/offline/download/.
		downloadDir = offlineDir+"/download/";
		zipDir = offlineDir+"/zip/";
		File downloadfile = new File(downloadDir);
		if (!downloadfile.exists()) {
			downloadfile.mkdirs();
		}
		File zipfile = new File(zipDir);
		if (!zipfile.exists()) {
			zipfile.mkdirs();
		}
		File fileLoad = new File(readerLoadDir);
		if (!fileLoad.exists()) {
			fileLoad.mkdirs();
		}
	}
}
