/*
 * Drives the user's profile screen: it shows who is signed in, offers logout, opens the other
 * screens, and lets a signed-in user replace the avatar. The locally stored user is read again in
 * onResume, and the logout button's visibility then acts as the logged-in flag that onClick
 * checks. An avatar change takes this path: showAvatarDialog, a permission check, then the camera
 * (request 1) or the gallery (request 2), then onActivityResult, then showUploadProgress and
 * uploadAvatar. The upload callback dismisses the progress dialog when it finishes. The camera
 * path needs imagePath to be set before capture and read back afterwards.
 */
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

import com.bumptech.glide.Glide;
import com.fenghj.android.utilslibrary.IntentUtils;
import com.fenghj.android.utilslibrary.SpUtils;
import com.fenghj.android.utilslibrary.StorageUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.common.CacheCleaner;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.event.EventBus;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.LoginActivity;
import com.eldero.android.product.application.activity.OpinionActivity;
import com.eldero.android.product.application.activity.SettingActivity;
import com.eldero.android.product.application.mvp.MineContract;
import com.eldero.android.product.application.mvp.MinePresenterImpl;
import com.eldero.android.product.application.user.UserInfo;
import com.eldero.android.product.application.user2.UserDbManager;
import com.eldero.android.product.base.favorite.activity.FavoriteActivity;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.base.message.activity.MessageActivity;
import com.eldero.android.product.base.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.util.FileProviderUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import org.xutils.view.annotation.ViewInject;

/**
 * 我的页面
 */

public class MineFragment extends BaseFragment<MineContract.MinePresenter> implements View.OnClickListener, MineContract.MineView {

    /**
     * Visibility here is the login state the screen works from: onResume and onLogoutConfirm set
     * it, and onClick reads it to choose between the login page and the avatar sheet.
     */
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

    /**
     * Created only when showUploadProgress finds the activity focused, so it may be null or hold
     * an earlier dialog; onFinished checks for null before dismissing.
     */
    private ProgressDialog progressDialog; // 头像上传进度弹窗
    /**
     * Read from shared preferences in initData, and set to "1" when nothing is stored.
     */
    private String loginType; // 登录方式
    /**
     * Set when the camera is started; the camera result branch uploads the file at this path
     * rather than anything in the returned intent.
     */
    private String imagePath; // 头像原图绝对路径

    @Override
    protected int getLayoutId() {
        return R.layout.product_mine_fragment;
    }

    @Override
    protected void initListener() {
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
        // When no login type has been saved, "1" is used.
        loginType = SpUtils.getInstance().getString("login_type", "1");
    }

    @Override
    public void initPresenter() {
        presenter = new MinePresenterImpl();
    }

    @Override
    public void onResume() {
        // Runs each time the fragment comes back, so a login finished in LoginActivity shows here
        // without a reload.
        super.onResume();
        // 按本地登录用户刷新头像区域
        UserInfo user = new UserDbManager().findUser();
        // No stored user means logged out: the logout button is hidden and the name area prompts
        // the user to log in.
        if (user == null) {
            logoutButton.setVisibility(View.GONE);
            userNameView.setText("立即登录");
        } else {
            logoutButton.setVisibility(View.VISIBLE);
            // The display name falls back to the login name when it is null or empty; for example,
            // userName "" and loginName "u123" show "u123".
            userNameView.setText(user.getUserName() == null || user.getUserName().isEmpty() ? user.getLoginName() : user.getUserName());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_right_logout: {// 退出登录
                // Logout happens only after confirmation: the positive button runs
                // onLogoutConfirm, and the negative button just closes the dialog.
                new AlertDialog.Builder(getActivity()).setTitle(R.string.mine_logout_title).setMessage(R.string.mine_logout_message).setPositiveButton(R.string.sure, (dialog, which) -> onLogoutConfirm(dialog, which)).setNegativeButton(R.string.cancel, (dialog, which) -> onDialogCancel(dialog, which)).show();
                break;
            }

            case R.id.user_avatar_linear: {
                // GONE means no user was found at the last refresh, so the tap leads to login
                // instead of the avatar sheet.
                if (logoutButton.getVisibility() == View.GONE) {
                    goToLogin();
                } else {
                    showAvatarDialog();
                }
                break;
            }

            case R.id.mine_subscribe_tv: { // 我的订阅
                // Only a logged-out user is sent to login from this entry.
                if (logoutButton.getVisibility() == View.GONE) {
                    goToLogin();
                }
                break;
            }



            case R.id.mine_offlinedownload_tv: { //离线下载
                // This entry and the ones below open their screens whatever the login state.
                startActivity(new Intent(getActivity(), OfflineMyList.class));
                break;
            }

            case R.id.mine_message_tv: { //消息中心
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            }
            case R.id.mine_feedback_tv: { //意见反馈
                startActivity(new Intent(getActivity(), OpinionActivity.class));
                break;
            }
            case R.id.mine_setting_tv: { //系统设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            }
            case R.id.mine_myfavor_tv: { //我的收藏
                startActivity(new Intent(getActivity(), FavoriteActivity.class));
                break;
            }

            default:
                break;
        }
    }

    private void onLogoutConfirm(DialogInterface dialog, int which) {
        UserDbManager userDbManager = new UserDbManager();
        // The user is read before the table is cleared, because its user type is still needed to
        // clear the third-party login afterwards.
        UserInfo user = userDbManager.findUser();
        CacheCleaner.clear();
        userDbManager.clearUserTable();
        if (user != null) {
            userDbManager.clearThirdPartyLogin(user.getUserType());
        }
        // Tells other listeners about the logout under the "loginout" key, with no payload.
        EventBus.getInstance().post("loginout", null);
        // The view is reset to the logged-out state right away instead of waiting for the next
        // onResume.
        logoutButton.setVisibility(View.GONE);
        avatarView.setImageResource(R.drawable.mine_user_avatar);
        userNameView.setText("立即登录");
        dialog.dismiss();
    }

    /**
     * Static because it touches no fragment state; it only closes the dialog.
     */
    private static void onDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * 跳转登录页面
     */
    private void goToLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    /**
     * 修改头像
     */
    public void showAvatarDialog() {
        // Builds a full-width bottom sheet with camera, album and cancel choices; if the dialog
        // has no window, the method returns and nothing is shown.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // 点击外部是否可以取消
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // show() runs first so that the custom layout set next replaces the content the
        // AlertDialog installs while it shows.
        dialog.show();
        // 设置布局
        window.setContentView(R.layout.submit_choose_bottom_dialog);
        // 设置窗口背景
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // 获取屏幕宽高
        WindowManager windowManager = getActivity().getWindowManager();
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
        RxView.clicks(window.findViewById(R.id.takephoto)).compose(bindToLifecycle()).compose(rxPermissions.ensure(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)).subscribe(granted -> onCameraPermissionResult(dialog, granted));

        // 相册
        RxView.clicks(window.findViewById(R.id.album)).compose(bindToLifecycle()).compose(rxPermissions.ensure(Manifest.permission.WRITE_EXTERNAL_STORAGE)).subscribe(granted -> onAlbumPermissionResult(dialog, granted));

        // 取消
        window.findViewById(R.id.cancle).setOnClickListener(view -> onCancelDialog(dialog, view));
    }

    /**
     * 申请相机权限启动相机
     * @param dialog dialog
     * @param granted 是否授权
     */
    private void onCameraPermissionResult(AlertDialog dialog, Boolean granted) {
        // The sheet closes first, whether or not permission was given.
        dialog.dismiss();
        if (granted) {
            // 文件地址
            File sdcardDir = StorageUtils.getPublicDirectory(Environment.DIRECTORY_PICTURES);
            // Without a pictures directory the method returns quietly and no camera is started.
            if (sdcardDir == null) {
                return;
            }

            // A timestamped name gives each capture a new file, for example "<pictures
            // dir>/<current millis>.jpg".
            imagePath = sdcardDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";

            Intent intent = IntentUtils.getCaptureIntent(new File(imagePath));
            // Request code 1 is the camera branch in onActivityResult.
            startActivityForResult(intent, 1);
        } else {
            ToastUtils.show("相机权限申请失败");
        }
    }

    /**
     * 申请权限 启动相册
     * @param dialog dialog
     * @param granted 是否授权
     */
    private void onAlbumPermissionResult(AlertDialog dialog, Boolean granted) {
        dialog.dismiss();
        if (granted) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Request code 2 is the gallery branch in onActivityResult.
            startActivityForResult(intent, 2);
        } else {
            ToastUtils.show("您没有授权，请在设置中打开授权");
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
        // Without window focus no dialog is created; the upload still runs, just without progress
        // feedback.
        if (getActivity().hasWindowFocus()) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.please_wait_uploadhead));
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
        // Any exception here, such as a gallery result with null data, is logged, and nothing is
        // uploaded.
        try {
            if (resultCode == Activity.RESULT_OK && requestCode == 2) { // 从相册返回
                Uri uri = data.getData();
                if (uri != null) {
                    // The gallery gives back a content URI, which is turned into a File so it can
                    // be posted as multipart; the upload runs only if that file exists.
                    File file = FileProviderUtil.uriToFile(getActivity(), uri);
                    if (file.exists()) {
                        showUploadProgress();
                        uploadAvatar(file);
                    }
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == 1) { // 从相机返回
                // A cancelled camera does not return RESULT_OK, so the file at imagePath is read
                // only after a capture.
                File file = new File(imagePath);
                if (file.exists()) {
                    showUploadProgress();
                    uploadAvatar(file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传头像：以登录用户的 token 提交图片文件，成功后显示新头像
     * @param file 头像图片文件
     */
    private void uploadAvatar(File file) {
        // Posts the image as multipart with the stored user's token, or an empty token when no
        // user is stored; when the retcode contains "000000" the local file is shown as the new
        // avatar, and otherwise the server's msg is shown in a toast.
        UserInfo user = new UserDbManager().findUser();
        RequestParams params = new RequestParams(AppConfig.uploadPictureUrl);
        params.setMultipart(true);
        params.addBodyParameter("token", user == null ? "" : user.getToken());
        params.addBodyParameter("file", file);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("retcode", "").contains("000000")) {
                        // The avatar shown comes from the local file, not from any URL in the
                        // response.
                        Glide.with(MineFragment.this).load(file).into(avatarView);
                    } else {
                        ToastUtils.show(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A response body that is not JSON shows the generic server error.
                    ToastUtils.show(getString(R.string.server_error));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.show(getString(R.string.net_error));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // The callback's final step closes the progress dialog, whatever the outcome was.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
