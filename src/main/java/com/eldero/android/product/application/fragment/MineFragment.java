package com.eldero.android.product.application.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.i;
import com.fenghj.android.utilslibrary.n;
import com.fenghj.android.utilslibrary.o;
import com.fenghj.android.utilslibrary.t;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.SettingActivity;
import com.eldero.android.product.application.mvp.MineContract;
import com.eldero.android.product.application.mvp.MinePresenterImpl;
import com.eldero.android.product.base.favorite.activity.FavoriteActivity;
import com.eldero.android.product.base.message.activity.MessageActivity;
import com.eldero.android.product.base.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.util.FileProviderUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import org.xutils.view.annotation.ViewInject;

/**
 * 我的页面
 */

public class MineFragment extends BaseFragment<MineContract.MinePresenter> implements View.OnClickListener, MineContract.MineView {

    @ViewInject(R.id.home_right_logout)
    private Button logoutButton; // 退出按钮

    @ViewInject(R.id.mine_user_avatar)
    private ImageView avatarView; // 用户头像

    @ViewInject(R.id.home_right_user_name)
    private TextView userNameView; // 用户昵称

    @ViewInject(R.id.user_avatar_linear)
    private LinearLayout avatarLayout; // 用户头像布局

    @ViewInject(R.id.mine_subscribe_tv)
    private TextView subscribeTv; // 我的订阅

    @ViewInject(R.id.mine_myfavor_tv)
    private TextView favorTv; // 我的收藏

    @ViewInject(R.id.mine_message_tv)
    private TextView messageTv; // 消息中心

    @ViewInject(R.id.mine_offlinedownload_tv)
    private TextView offlineDownloadTv; // 离线下载

    @ViewInject(R.id.mine_feedback_tv)
    private TextView feedbackTv; // 意见反馈

    @ViewInject(R.id.mine_setting_tv)
    private TextView settingTv; //  系统设置

    private ProgressDialog progressDialog; // 头像上传进度弹窗
    private String loginType; // 登录方式
    private String imagePath; // 头像原图绝对路径

    @Override
    protected int getLayoutId() {
        return R.layout.product_mine_fragment;
    }

    @Override
    protected void setListeners() {
        avatarLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        subscribeTv.setOnClickListener(this);
        favorTv.setOnClickListener(this);
        messageTv.setOnClickListener(this);
        offlineDownloadTv.setOnClickListener(this);
        feedbackTv.setOnClickListener(this);
        settingTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter.loadData();
        loginType = o.a().b("login_type", "1");
    }

    @Override
    public void initPresenter() {
        presenter = new MinePresenterImpl();
    }

    @Override
    public void q() {
        super.q();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_right_logout: {// 退出登录
                new AlertDialog.Builder(f()).a(R.string.mine_logout_title).b(R.string.mine_logout_message).a(R.string.sure, (dialog, which) -> onLogoutConfirm(dialog, which)).b(R.string.cancel, (dialog, which) -> onDialogCancel(dialog, which)).c();
                break;
            }

            case R.id.user_avatar_linear: {
                if (logoutButton.getVisibility() == View.GONE) {
                    goToLogin();
                } else {
                    showAvatarDialog();
                }
                break;
            }

            case R.id.mine_subscribe_tv: { // 我的订阅
                if (logoutButton.getVisibility() == View.GONE) {
                    goToLogin();
                }
                break;
            }



            case R.id.mine_offlinedownload_tv: { //离线下载
                a(new Intent(f(), OfflineMyList.class));
                break;
            }

            case R.id.mine_message_tv: { //消息中心
                a(new Intent(f(), MessageActivity.class));
                break;
            }
            case R.id.mine_setting_tv: { //系统设置
                a(new Intent(f(), SettingActivity.class));
                break;
            }
            case R.id.mine_myfavor_tv: { //我的收藏
                a(new Intent(f(), FavoriteActivity.class));
                break;
            }

            default:
                break;
        }
    }

    private void onLogoutConfirm(DialogInterface dialog, int which) {
        logoutButton.setVisibility(View.GONE);
        avatarView.setImageResource(R.drawable.mine_user_avatar);
        userNameView.setText("立即登录");
        dialog.dismiss();
    }

    private static void onDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * 跳转登录页面
     */
    private void goToLogin() {
        a(new Intent());
    }

    /**
     * 修改头像
     */
    public void showAvatarDialog() {
        RxPermissions rxPermissions = new RxPermissions(f());
        AlertDialog dialog = new AlertDialog.Builder(f()).b();
        // 点击外部是否可以取消
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        dialog.show();
        // 设置布局
        window.setContentView(R.layout.submit_choose_bottom_dialog);
        // 设置窗口背景
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // 获取屏幕宽高
        WindowManager windowManager = f().getWindowManager();
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // 设置宽度
        attributes.width = outMetrics.widthPixels;
        // 设置位置
        attributes.gravity = Gravity.BOTTOM;
        // 设置动画
        window.setWindowAnimations(R.style.GeneralDialogAnimation);
        // 清除输入法相关标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 设置属性
        window.setAttributes(attributes);

        // 调起相机
        com.jakewharton.rxbinding.b.a_2.a(window.findViewById(R.id.takephoto)).a(ak()).a(rxPermissions.a(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)).a(aBoolean -> onCameraPermissionResult(dialog, aBoolean));

        // 相册
        com.jakewharton.rxbinding.b.a_2.a(window.findViewById(R.id.album)).a(ak()).a(rxPermissions.a(Manifest.permission.WRITE_EXTERNAL_STORAGE)).a(aBoolean -> onAlbumPermissionResult(dialog, aBoolean));

        // 取消
        window.findViewById(R.id.cancle).setOnClickListener(view -> onCancelDialog(dialog, view));
    }

    /**
     * 申请相机权限启动相机
     * @param dialog dialog
     * @param aBoolean 是否授权
     */
    private void onCameraPermissionResult(AlertDialog dialog, Boolean aBoolean) {
        dialog.dismiss();
        if (aBoolean) {
            // 文件地址
            File sdcardDir = n.a(Environment.DIRECTORY_PICTURES);
            if (sdcardDir == null) {
                return;
            }

            imagePath = sdcardDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";

            Intent intent = i.a(new File(imagePath));
            a(intent, 1);
        } else {
            t.b("相机权限申请失败");
        }
    }

    /**
     * 申请权限 启动相册
     * @param dialog dialog
     * @param aBoolean 是否授权
     */
    private void onAlbumPermissionResult(AlertDialog dialog, Boolean aBoolean) {
        dialog.dismiss();
        if (aBoolean) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            a(intent, 2);
        } else {
            t.b("您没有授权，请在设置中打开授权");
        }
    }

    /**
     * 取消dialog
     * @param dialog dialog
     * @param view dialog中的视图
     */
    private static void onCancelDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * 显示头像上传进度
     */
    public void showUploadProgress() {
        if (f().hasWindowFocus()) {
            progressDialog = new ProgressDialog(f());
            progressDialog.setMessage(a(R.string.please_wait_uploadhead));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * onActivityResult
     * @param requestCode 请求code
     * @param resultCode 返回code
     * @param data intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == Activity.RESULT_OK && requestCode == 2) { // 从相册返回
                Uri uri = data.getData();
                if (uri != null) {
                    File file = FileProviderUtil.uriToFile(f(), uri);
                    if (file.exists()) {
                        showUploadProgress();
                    }
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == 1) { // 从相机返回
                File file = new File(imagePath);
                if (file.exists()) {
                    showUploadProgress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
