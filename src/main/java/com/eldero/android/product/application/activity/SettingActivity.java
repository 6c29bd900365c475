/*
 * Runs the settings screen: it shows the signed-in user's masked name and avatar, the cache size
 * and the app version. It lets the user pick one of three font sizes, toggle a no-picture mode,
 * clear the cache, open the login or profile screen, or log out. The font level and the no-picture
 * flag are read from and written to SpUtils preferences, so any screen that reads the same keys
 * sees the choice. The user record comes from UserDbManager. It is loaded in initView and reloaded
 * in each onResume, and onClick relies on it to choose between login and profile and to run
 * logout. A Handler built in initView is given to UserDbManager and opens a web page from the
 * value in the messages it handles.
 */
package com.eldero.android.product.application.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenghj.android.utilslibrary.SpUtils;
import com.fenghj.android.utilslibrary.StringUtils2;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.common.CacheCleaner;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.event.EventBus;
import com.eldero.android.product.R;
import com.eldero.android.product.application.user.UserInfo;
import com.eldero.android.product.application.user2.UserDbManager;
import com.eldero.android.product.application.util2.AppUtils;
import com.eldero.android.product.base.user.CacheUtil;
import com.eldero.android.product.view.CircleImageView;

import org.xutils.view.annotation.ViewInject;

/**
 * Handles every clickable view itself through onClick, choosing the action by view id.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.top_back_rl)
    private RelativeLayout setting_back;
    @Override
    protected int getLayoutId() {
        return R.layout.product_setting;
    }
    @ViewInject(R.id.login_imag)
    private CircleImageView login_imag;
    @ViewInject(R.id.name_text)
    private TextView name_text;
    @ViewInject(R.id.btn_out)
    private Button btn_out;
    /**
     * Mirrors the stored "issetting_saveflowopen" flag. It is loaded in initView, false when
     * nothing is stored, and flipped by toggleSaveFlow, which writes it back.
     */
    private Boolean saveFlowOpen;
    @ViewInject(R.id.saveflow_chooseimg)
    private ImageView saveFlowChoose;
    @ViewInject(R.id.da)
    private TextView largeFontText;
    @ViewInject(R.id.zhong)
    private TextView mediumFontText;
    @ViewInject(R.id.xiao)
    private TextView smallFontText;
    @ViewInject(R.id.buffer_r1)
    private RelativeLayout buffer_r1;
    @ViewInject(R.id.buffer_tex)
    private TextView bufferSize;
    private UserInfo user;
    private UserDbManager userDbManager;
    @ViewInject(R.id.login_r1)
    private RelativeLayout login_r1;
    /**
     * Looked up by the same id as login_r1, so it is the same view. Registering on both still
     * leaves this activity as that view's one click listener.
     */
    private RelativeLayout login_r;
    @ViewInject(R.id.li_progress)
    private LinearLayout progress;
    /**
     * Found by the same id as the injected version_r, so both fields name one view.
     */
    private RelativeLayout version_r1;
    @ViewInject(R.id.version_r1)
    private RelativeLayout version_r;
    @ViewInject(R.id.version_tx)
    private TextView version_t;
    private Handler myHandler;
    /**
     * Starts at 0. The handler opens the ticket page when it is 0 and the applications page
     * otherwise.
     */
    private int fontPos = 0;

    @Override
    @SuppressLint("HandlerLeak")
    protected void initView() {
        showCacheSize();
        // Only messages with what equal to 55 are handled. The handler hides the progress view and
        // opens a WebviewActivity whose address ends with msg.obj as the ticket value.
        myHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 55) {
                    progress.setVisibility(View.GONE);
                    if(fontPos ==0){
                        String url = (String) msg.obj;
                        try {
                            url = "http://sso.example/sso/mobile.do?action=user&type=1&ticket=" + url;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        WebviewActivity.start(SettingActivity.this,url,"", "1", "1");
                    }else{
                        String url = "http://apply.example/egov/mobileApplyOnline.action?fn=myWas&ticket="+msg.obj;
                        WebviewActivity.start(SettingActivity.this,url,"我的办件", "1", "0");
                    }
                }
            }
        };
        setting_back.setOnClickListener(this);
        login_r1.setOnClickListener(this);
        btn_out.setOnClickListener(this);
        // Must come after myHandler is created, because the manager receives the handler here.
        userDbManager = new UserDbManager(SettingActivity.this,myHandler);
        user = userDbManager.findUser();
        // A missing preference reads as false, so no-picture mode starts off on first run.
        saveFlowOpen = SpUtils.getInstance().getBoolean("issetting_saveflowopen", false);
        login_r = (RelativeLayout) findViewById(R.id.login_r1);
        version_r1 = (RelativeLayout) findViewById(R.id.version_r1);

        if (saveFlowOpen) {
            saveFlowChoose.setImageResource(R.drawable.checkbox_setting_on);
        } else {
            saveFlowChoose.setImageResource(R.drawable.checkbox_setting_off);
        }
        // Paints the three font buttons from the stored level before any click.
        updateFontButtons();
        login_r.setOnClickListener(this);
        largeFontText.setOnClickListener(this);
        mediumFontText.setOnClickListener(this);
        smallFontText.setOnClickListener(this);
        saveFlowChoose.setOnClickListener(this);
        version_r1.setOnClickListener(this);
        buffer_r1.setOnClickListener(this);
        version_r.setOnClickListener(this);

    }
    @Override
    protected void initData() {
        version_t.setText(AppUtils.getVersionName(this));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_rl:
                finish();
                break;
            case R.id.login_r1:
                // The break inside the branch keeps a signed-out user from also starting the
                // profile screen.
                if (user == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
                }
                startActivity(new Intent(this, NHUserMessageActivity.class));
                break;
            // Levels are 0 large, 1 medium and 2 small. Each case stores the level, then repaints
            // all three buttons together.
            case R.id.da:
                SpUtils.getInstance().put("font_pos", 0);
                updateFontButtons();
                break;
            case R.id.zhong:
                SpUtils.getInstance().put("font_pos", 1);
                updateFontButtons();
                break;
            case R.id.xiao:
                SpUtils.getInstance().put("font_pos", 2);
                updateFontButtons();
                break;
            case R.id.saveflow_chooseimg:
                toggleSaveFlow();
                break;
            case R.id.version_r1:
                AboutUsActivity.start(this);
                break;
            case R.id.buffer_r1:
                showClearCacheDialog();
                break;
            case R.id.btn_out:
                new AlertDialog.Builder(SettingActivity.this)
                        .setTitle(R.string.mine_logout_title)
                        .setMessage(R.string.mine_logout_message)
                        .setPositiveButton(R.string.sure, (dialog, which) -> {
                            // The cache and user table are cleared first. clearThirdPartyLogin
                            // still reads the type from the user object loaded before the clear,
                            // so user must not be reloaded before this call.
                            CacheCleaner.clear();
                            userDbManager.clearUserTable();
                            userDbManager.clearThirdPartyLogin(user.getUserType());
                            dialog.dismiss();
                            // Tells EventBus subscribers that the user has logged out.
                            EventBus.getInstance().post("loginout", null);
                            // Re-reads the user after clearing. When none remains, the label shows
                            // not logged in and the logout button hides, though finish() then
                            // closes the screen anyway.
                            user = userDbManager.findUser();
                            if (user == null) {
                                name_text.setText("未登录");
                                btn_out.setVisibility(View.GONE);
                            } else {
                                name_text.setText(maskUserName(user.getUserName()));
                                btn_out.setVisibility(View.VISIBLE);
                            }
                            finish();
                        })
                        .setNeutralButton(R.string.cancel, (dialog, which) -> dialog.dismiss()).show();
                break;
            default:
                break;
        }
    }
    // 根据保存的字体档位刷新字号按钮的样式
    private void updateFontButtons() {
        // Defaults to 1 (medium) when nothing is stored. For example, with 0 stored, large gets
        // the selected background and white text, while medium and small get the plain background
        // and theme color. A value outside 0 to 2 leaves all three unselected.
        int size = SpUtils.getInstance().getInt("font_pos", 1);
        // 小号字
        if (size == 2) {
            smallFontText.setBackgroundResource(R.drawable.product_center_btn_bg_select);
        } else {
            smallFontText.setBackgroundResource(R.drawable.product_center_btn_bg);
        }
        // 中号字
        if (size == 1) {
            mediumFontText.setBackgroundResource(R.drawable.product_center_btn_bg_select);
        } else {
            mediumFontText.setBackgroundResource(R.drawable.product_center_btn_bg);
        }
        // 大号字
        if (size == 0) {
            largeFontText.setBackgroundResource(R.drawable.product_center_btn_bg_select);
        } else {
            largeFontText.setBackgroundResource(R.drawable.product_center_btn_bg);
        }

        if (size == 2) {
            smallFontText.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            smallFontText.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
        }
        if (size == 1) {
            mediumFontText.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            mediumFontText.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
        }
        if (size == 0) {
            largeFontText.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            largeFontText.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the user on every return, so coming back from LoginActivity or the profile
        // screen refreshes the name, avatar and logout button.
        user = userDbManager.findUser();
        if (user == null) {
            name_text.setText("未登录");
            btn_out.setVisibility(View.GONE);
        } else {
            // Shows the masked user name when one exists; otherwise it shows the login name
            // unmasked.
            if (!StringUtils2.isEmpty(user.getUserName())) {
                name_text.setText(maskUserName(user.getUserName()));
            } else {
                name_text.setText(user.getLoginName());
            }
            btn_out.setVisibility(View.VISIBLE);
            // The default header image shows while the avatar loads and stays if loading fails.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.img_user_header)
                    .error(R.drawable.img_user_header);

            Glide.with(this)
                    .asBitmap()
                    .load(user.getHeadpicUrl())
                    .apply(options)
                    .into(login_imag);
        }
    }

    /*
     * 切换是否为无图模式
     */
    public void toggleSaveFlow() {
        if (saveFlowOpen) {
            saveFlowChoose.setImageResource(R.drawable.checkbox_setting_off);
            saveFlowOpen = false;
            ToastUtils.show(R.string.setting_nopictures_close);
        } else {
            saveFlowChoose.setImageResource(R.drawable.checkbox_setting_on);
            saveFlowOpen = true;
            ToastUtils.show(R.string.setting_nopictures_open);
        }
        // Stored after either branch, so the choice outlives the screen and initView reads it back
        // next time.
        SpUtils.getInstance().put("issetting_saveflowopen", saveFlowOpen);
    }

    public void showCacheSize() {
        // Any exception while computing the size is only printed, and the label keeps its previous
        // text.
        try {
            bufferSize.setText(CacheUtil.getCacheSize(SettingActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the first character with an asterisk: "Alice" becomes "*lice", a single character
     * is returned as is, and null or empty gives "".
     */
    public String maskUserName(String userName) {
        if(userName != null && !TextUtils.isEmpty(userName)) {
            return  userName.length() == 1?userName:"*"+userName.substring(1,userName.length());
        }else {
            return "";
        }
    }
    public  void  showClearCacheDialog(){
        try {
            CacheUtil.getCacheSize(SettingActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The clear option is the neutral button: it empties the cache, then refreshes the size
        // label. The other button only dismisses the dialog.
        new AlertDialog.Builder(SettingActivity.this)
                .setTitle("")
                .setMessage("您是否清空缓存？")
                .setNeutralButton("清空", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CacheUtil.clearCache(SettingActivity.this);
                        showCacheSize();
                    }
                }).setNegativeButton("不清空", (dialog, which) -> dialog.dismiss()).show();
    }

    @Override
    public void initPresenter() {}
}
