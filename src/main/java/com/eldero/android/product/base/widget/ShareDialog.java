/*
 * Shows a share panel as an overlay added directly to the activity's window manager. The
 * constructor inflates the layout, wires the buttons, and loads the window parameters and slide
 * animations. show stores the share data and listener, adds the overlay and slides the panel up.
 * dismiss slides it down and removes the overlay once that animation ends. Button taps either set
 * the target platform and pass the stored data to OnekeyShare, open the share URL in another app,
 * or call the refresh listener, and each of them closes the panel.
 */
package com.eldero.android.product.base.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.R;

public class ShareDialog implements View.OnClickListener {
    /**
     * shareView is the full overlay added to the window, and shareLayout is the panel inside it
     * that animates.
     */
    private View shareView;
    private View shareLayout;
    private View wechatButton;
    private View wechatMomentsButton;
    private View qqButton;
    private View qzoneButton;
    private View cancelButton;
    private View refreshButton;
    private View webOpenButton;
    private Activity activity;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private Animation showAnimation;
    private Animation hideAnimation;
    private String shareTitle = "";
    private String shareUrl = "";
    private String imagePath = "";
    private String shareText = "";
    /**
     * Set by onClick just before share(), which reads it.
     */
    private String platform;
    private RefreshListener listener;

    /**
     * True from the start of show until dismiss begins. It turns false before the overlay is
     * actually removed.
     */
    public boolean visible = false;

    public ShareDialog(Activity activity) {
        this.activity = activity;
        findViews();
        bindListeners();
        initWindow();
    }

    private void findViews() {
        shareView = View.inflate(activity, R.layout.share_dialog_layout, null);

        shareLayout = shareView.findViewById(R.id.shareLayout);
        wechatButton = shareView.findViewById(R.id.ll_wechat);
        wechatMomentsButton = shareView.findViewById(R.id.ll_wechatmoments);
        qqButton = shareView.findViewById(R.id.ll_qq);
        qzoneButton = shareView.findViewById(R.id.ll_qzone);
        cancelButton = shareView.findViewById(R.id.btCancel);
        refreshButton = shareView.findViewById(R.id.ll_refresh);
        webOpenButton = shareView.findViewById(R.id.ll_webview_open);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {
        // Touches on the overlay outside the panel close it. The panel's own listener consumes its
        // touches, so they never reach this one.
        shareView.setOnTouchListener((v, event) -> onShareViewTouch(v, event));
        cancelButton.setOnClickListener(this);
        shareLayout.setOnTouchListener((v, event) -> onLayoutTouch(v, event));
        wechatButton.setOnClickListener(this);
        wechatMomentsButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        qzoneButton.setOnClickListener(this);
        webOpenButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }

    private static boolean onLayoutTouch(View v, MotionEvent event) {
        return true;
    }

    private boolean onShareViewTouch(View v, MotionEvent event) {
        dismiss();
        return true;
    }

    private void initWindow() {
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // RGBA_8888 keeps the layout's translucent pixels. The other parameters keep their
        // defaults, which fill the window.
        layoutParams.format = PixelFormat.RGBA_8888;
        showAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_pull_up);
        hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_pull_down);
    }

    public void dismiss() {
        // The listener is set again on each dismiss, and removal waits for the animation to end so
        // the slide-down stays visible.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // removeView throws if the overlay is not attached, as after a repeated dismiss;
                // the exception is logged and ignored.
                try {
                    windowManager.removeView(shareView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        shareLayout.startAnimation(hideAnimation);
        visible = false;
    }

    public void show(String shareTitle, String shareUrl, String shareText, String imagePath, RefreshListener listener) {
        this.shareTitle = shareTitle;
        this.shareUrl = shareUrl;
        this.shareText = shareText;
        this.imagePath = imagePath;
        visible = true;
        this.listener = listener;
        try {
            // addView throws when the overlay is already attached, for example on a second show
            // without dismiss. In that case the new data is still stored but the slide-up is
            // skipped.
            windowManager.addView(shareView, layoutParams);
            showAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
            shareLayout.startAnimation(showAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // While offline every button but cancel and refresh only shows the toast and the panel
        // stays open.
        if (!NetworkUtils.isConnected() && v.getId() != R.id.btCancel && v.getId() != R.id.ll_refresh) {
            ToastUtils.showToast("当前网络不给力,无法进行分享");
            return;
        }
        // Reached only when online, or for cancel and refresh.
        switch (v.getId()) {
            case R.id.ll_qq:
                platform = "QQ";
                share();
                dismiss();
                break;
            case R.id.ll_qzone:
                platform = "QZone";
                share();
                dismiss();
                break;
            case R.id.ll_refresh:
                if (null != listener) {
                    listener.onRefresh();
                }
                dismiss();
                break;
            // Opens the share URL in whatever app handles it, then closes the panel.
            case R.id.ll_webview_open:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(shareUrl));
                activity.startActivity(intent);
                dismiss();
                break;
            case R.id.ll_wechat:
                platform = "Wechat";
                share();
                dismiss();
                break;
            case R.id.ll_wechatmoments:
                platform = "WechatMoments";
                share();
                dismiss();
                break;
            // Cancel has no case of its own and lands here.
            default:
                dismiss();
        }
    }

    private void share() {
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(platform);
        oks.setTitle(shareTitle);
        oks.setTitleUrl(shareUrl);
        // Empty or null text is replaced with two spaces before sharing.
        if (!TextUtils.isEmpty(shareText)) {
            oks.setText(shareText);
        } else {
            oks.setText("  ");
        }
        oks.setImagePath(imagePath);
        oks.setUrl(shareUrl);
        oks.setSilent(false);
        oks.show(activity);
    }

    /**
     * Implemented by the caller of show to respond to the refresh button.
     */
    public interface RefreshListener {
        public void onRefresh();
    }
}
