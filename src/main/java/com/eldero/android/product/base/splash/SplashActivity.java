/*
 * Shows the splash screen: it asks the presenter for splash data, shows the title, link and image
 * that come back, and runs a countdown that drives the round progress bar before opening the main
 * screen. initView starts the load and wires the download button. The countdown only begins in
 * showSplashImage, so it waits until an image is chosen, including the default image after a
 * failed load. Either the timer finishing or a tap on the skip area leads to jumpToMain. Alongside
 * this, initData asks for the phone permission to fill AppConfig.uuid with the device ID, and
 * onStop closes the screen once it is left.
 */
package com.eldero.android.product.base.splash;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.BarUtils;
import com.fenghj.android.utilslibrary.SpUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.RoundProgressBar;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.MainActivity;
import com.eldero.android.product.config.AppConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding.view.RxView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ViewInject;

public class SplashActivity extends BaseActivity<SplashContract.SplashPresenter> implements SplashContract.SplashView {

    @ViewInject(R.id.splash_jump_rl)
    private RelativeLayout jumpRl;
    @ViewInject(R.id.splash_round_pb)
    private RoundProgressBar progressBar;
    @ViewInject(R.id.splash_bg_iv)
    private ImageView bgImage;
    @ViewInject(R.id.splash_title_tv)
    private TextView titleView;
    @ViewInject(R.id.splash_download_iv)
    private ImageView downloadView;

    private SplashTimer countDownTimer;
    private RxPermissions permissions;
    private String link = "";

    /**
     * Countdown that raises the progress bar by one on each tick. It holds the activity only
     * weakly, so a pending timer does not keep a closed screen alive; once the reference is
     * cleared, ticks and the finish do nothing.
     */
    private static class SplashTimer extends CountDownTimer {
        private WeakReference<SplashActivity> activityRef;
        private int tickCount = 0;

        SplashTimer(long millisInFuture, long countDownInterval, SplashActivity activity) {
            super(millisInFuture, countDownInterval);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (activityRef.get() != null) {
                tickCount++;
                activityRef.get().progressBar.setProgress(tickCount);
            }
        }

        @Override
        public void onFinish() {
            if (activityRef.get() != null) {
                activityRef.get().progressBar.setProgress(100);
                activityRef.get().jumpToMain();
            }
        }
    }

    @Override
    protected void initView() {
        BarUtils.setStatusBarVisibility(this, false);
        permissions = new RxPermissions(this);
        // The skip area stays hidden until showSplashImage has an image and starts the timer.
        jumpRl.setVisibility(View.GONE);
        loadSplash();
        // Only subscribes to download-button clicks here; no storage permission is asked until the
        // button is tapped.
        requestStoragePermission();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private String getImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
        String imei = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            imei = telephonyManager.getImei();
        } else {
            imei = telephonyManager.getDeviceId();
        }
        return imei;
    }

    @Override
    protected void initData() {
        // Runs again from the dialog after a denial, so the phone permission is asked until it is
        // granted.
        permissions.request(new String[]{"android.permission.READ_PHONE_STATE"})
                .compose(bindToLifecycle())
                .subscribe(this::onPhonePermission);
        // The install-packages request is made but its answer is discarded; only the phone-state
        // answer is acted on.
        permissions.request(new String[]{"android.permission.REQUEST_INSTALL_PACKAGES"})
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(SplashActivity::ignoreResult);
    }

    private void onPhonePermission(Boolean granted) {
        if (granted) {//允许权限
            AppConfig.uuid = getImei(this);
        } else {
            // A denial is not accepted: the dialog's only button re-requests through
            // onDialogConfirm.
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.app_name) + "需要使用电话权限来确定设备ID，以此保障您在使用过程中的安全，请点击允许。")
                    .setPositiveButton("允许", this::onDialogConfirm)
                    .show();
        }
    }

    private void onDialogConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        initData();
    }
    
    private void loadSplash() {
        presenter.loadSplash();
    }

    @Override
    public void initPresenter() {
        presenter = new SplashPresenterImpl();
    }

    @Override
    protected void onStop() {
        // Leaving the screen for any other activity, including the page opened by gotolinkOnClick,
        // stops the countdown and finishes the splash half a second later, so the user never comes
        // back to it.
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        new Handler().postDelayed(this::finish, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Cancels the repository's latest request, whether it is the info request or the image
        // download.
        presenter.release();
        bgImage = null;
    }

    public void jumpRlOnClick(View view) {
        // Cancelled first so the timer's onFinish cannot call jumpToMain a second time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        jumpToMain();
    }

    public void requestStoragePermission() {
        // throttleFirst lets only the first click in each 500 ms window through. Each click that
        // passes asks for write permission and then either saves the image or explains the denial.
        RxView.clicks(downloadView)
                .compose(bindToLifecycle())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(permissions.ensure(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}))
                .subscribe(this::onStoragePermission);
    }

    private void onStoragePermission(Boolean granted) {
        if (granted) {//允许权限
            presenter.saveImage();
        } else {
            ToastUtils.show("您没有授权，请在设置中打开授权");
        }
    }

    public void gotolinkOnClick(View view) {
        // An empty link makes the tap do nothing; link stays empty until showSplashResponse sets
        // it.
        if (link != null && !"".equals(link)) {
            WebviewActivity.start(this, link, "", "", "0");
        }
    }

    @Override
    public void showSplashImage(String imagePath) {//获取到了图片
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.splash_default_bg)
                .error(R.drawable.splash_default_bg);
        // The download button appears only for a real image, because saving copies the cached
        // file.
        if (imagePath != null && !"".equals(imagePath)) {
            downloadView.setVisibility(View.VISIBLE);
            Glide.with(this).load(imagePath).apply(options).into(bgImage);
        } else {//获取不到图片，使用默认的
            downloadView.setVisibility(View.GONE);
            Glide.with(this).load(R.drawable.splash_default_bg).into(bgImage);
        }
        jumpRl.setVisibility(View.VISIBLE);
        // The countdown starts only here, once an image or the default image is chosen, so even a
        // failed load still leads to the main screen.
        countDownTimer = new SplashTimer(AppConfig.splashDurationMillis, 40, this);
        countDownTimer.start();
    }

    @Override
    public void showSplashResponse(SplashResponse response) {
        // Only the first picture is used. Text replaces the layout's title only when it is
        // non-empty. An answer without pictures changes nothing.
        if (response.getPics() == null || response.getPics().size() == 0) {
            return;
        }
        SplashResponse.SplashPic splashPic = response.getPics().get(0);
        // Kept for gotolinkOnClick.
        link = splashPic.getLink();
        if (splashPic.getText() != null && !"".equals(splashPic.getText())) {
            titleView.setText(splashPic.getText());
        }
    }

    @Override
    public void showSaveSuccess() {
        Snackbar.make(downloadView, "图片已保存", Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showSaveFailure() {
        Snackbar.make(downloadView, "图片保存失败", Snackbar.LENGTH_SHORT).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private static void ignoreResult(Boolean granted) {
    }

    private void jumpToMain() {
        // isFirst is written before leaving, on both the timer path and the skip path.
        SpUtils.getInstance().putBoolean("isFirst", true);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
