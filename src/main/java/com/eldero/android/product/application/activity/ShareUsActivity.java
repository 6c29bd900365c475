/*
 * Shows four share buttons. After a network check, it hands a fixed title, text, link and optional
 * logo image to the ShareSDK one-key share dialog for the chosen platform. onClick stores the
 * platform name in a field that shareContent reads, so the field is set before each share. For the
 * two WeChat targets on Android 6.0 and later, camera and storage permissions are requested first,
 * and sharing goes ahead only if granted. The logo is written once to a share folder under the
 * public Pictures directory and reused later.
 */
package com.eldero.android.product.application.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenghj.android.utilslibrary.FileUtils;
import com.fenghj.android.utilslibrary.ImageUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.SDCardUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.xutils.view.annotation.ViewInject;

public class ShareUsActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected int getLayoutId() {
		return R.layout.share_us_activity;
	}
	@ViewInject(R.id.tv_share_qq)
	private TextView tv_share_qq;
	@ViewInject(R.id.tv_share_qzone)
	private TextView tv_share_qzone;
	@ViewInject(R.id.tv_share_wechat)
	private TextView tv_share_wechat;
	@ViewInject(R.id.tv_share_wechatmoments)
	private TextView tv_share_wechatmoments;
	//返回
	@ViewInject(R.id.rl_left_back)
	private RelativeLayout rl_left_back;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		tv_share_qq.setOnClickListener(this);
		tv_share_qzone.setOnClickListener(this);
		tv_share_wechat.setOnClickListener(this);
		tv_share_wechatmoments.setOnClickListener(this);
		tv_title.setText("分享我们");
		//返回
		rl_left_back.setOnClickListener(v -> {
            finish();
        });
	}

	@Override
	public void onClick(View view) {
		//断网判断
		if(!NetworkUtils.isConnected()){
			ToastUtils.show("当前网络不给力,无法进行分享");
			return;
		}
		switch (view.getId()) {
			//分享QQ
			case R.id.tv_share_qq:
				platform = "QQ";
				shareContent();
				break;
			//分享QZone
			case R.id.tv_share_qzone:
				platform = "QZone";
				shareContent();
				break;
			//分享WeChat
			case R.id.tv_share_wechat:
				platform = "Wechat";
				// Below Android 6.0, permissions are granted at install, so sharing starts at
				// once.
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					RxPermissions rxPermissions = new RxPermissions(ShareUsActivity.this);
					rxPermissions.request(android.Manifest.permission.CAMERA,
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE).compose(rxPermissions.ensure(android.Manifest.permission.CAMERA)).subscribe(granted -> {
								shareWechatAfterPermission(granted);
							});
				} else {
					shareContent();
				}
				break;
			//分享Wechatmoments
			case R.id.tv_share_wechatmoments:
				platform = "WechatMoments";
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					RxPermissions rxPermissions = new RxPermissions(ShareUsActivity.this);
					rxPermissions.request(android.Manifest.permission.CAMERA,
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE).compose(rxPermissions.ensure(android.Manifest.permission.CAMERA)).subscribe(granted -> {
								shareMomentsAfterPermission(granted);
							});
				} else {
					shareContent();
				}
				break;
			default:
				break;
		}
	}
	private void shareWechatAfterPermission(Boolean granted){
		if (granted) {
			shareContent();
		}
	}

	private void shareMomentsAfterPermission(Boolean granted){
		if (granted) {
			shareContent();
		}
	}
	//分享的平台
	private String platform;
	/**
	 * Folder of the share image, ending in a slash, or null when the image could not be prepared.
	 * It is set by prepareShareImage.
	 */
	private String imageDir ;

	private void shareContent() {
		ShareSDK.initSDK(ShareUsActivity.this);

		// Must run before the dialog is built, because it sets the imageDir read below.
		prepareShareImage();

		OnekeyShare oks = new OnekeyShare();
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setTitle("示例应用");
		oks.setTitleUrl("http://share.example:8080/app/index.html");
		// Only SinaWeibo gets the link appended to the text; every other platform gets the plain
		// sentence.
		if (platform != null && "SinaWeibo".equals(platform)) {
			oks.setText("我在“示例应用”发现了很多方便的功能，快下载一起使用吧！" + "http://share.example:8080/app/index.html");
		} else {
			oks.setText("我在“示例应用”发现了很多方便的功能，快下载一起使用吧！");
		}
		// When imageDir is null, the share goes out without an image.
		if (imageDir != null) {
			oks.setImagePath(imageDir + "default.png");
		}
		oks.setUrl("http://share.example:8080/app/index.html");
		oks.setSilent(false);
		oks.show(this);
	}

	private void prepareShareImage() {
		try {
			imageDir = SDCardUtils.getPublicDirectoryPath(Environment.DIRECTORY_PICTURES) + "/share/";
			// Reuses an existing file, so the logo is decoded and saved only on the first share.
			if (FileUtils.isFileExists(imageDir + "default.png"))
				return;
			Bitmap defaultImage = BitmapFactory.decodeResource(getResources(), R.drawable.aboutus_logo);
			// If saving fails, imageDir is cleared so shareContent leaves out the image rather
			// than point at a missing file; the catch below does the same for any exception.
			if (!ImageUtils.save(defaultImage, imageDir + "default.png", Bitmap.CompressFormat.PNG))
				imageDir = null;
		} catch (Exception e) {
			imageDir = null;
		}
	}

	@Override
	public void initPresenter() {

	}
}
