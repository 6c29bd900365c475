/*
 * Builds the user settings screen: it shows the signed-in user, routes taps to favorites, history,
 * feedback and about pages, and saves font size and no-image choices in SpUtils. Login state comes
 * from UserDbManager.findUser, which refreshLoginState reads on setup, after each "login" event
 * from the EventBus and after sign-out. The tap handlers re-query the database on every click, so
 * they act on the current stored user. Sign-out clears caches and stored accounts, posts
 * "loginout" and then refreshes the view.
 */
package com.eldero.android.product.application.user2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.SpUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.common.CacheCleaner;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.platform.event.EventBus;
import com.eldero.android.platform.event.LoginEvent;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.AboutUsActivity;
import com.eldero.android.product.application.activity.LoginActivity;
import com.eldero.android.product.application.activity.NHUserMessageActivity;
import com.eldero.android.product.application.activity.OpinionActivity;
import com.eldero.android.product.application.util2.AppUtils;
import com.fenghj.android.utilslibrary.StringUtils2;
import com.eldero.android.product.application.revise.zuji.HistoryActivity;
import com.eldero.android.product.application.user.UserInfo;
import com.eldero.android.product.base.favorite.activity.FavoriteActivity;
import com.eldero.android.product.base.user.CacheUtil;

import org.xutils.view.annotation.ViewInject;

public class UserFragment extends BaseFragment<BasePresenter<BaseView>> {

    /**
     * Stores the given type id under "CHANNEL_ID" in the argument bundle, which the framework
     * keeps when the fragment is re-created.
     */
    public static UserFragment newInstance(String typeId) {
        final Bundle args = new Bundle();
        args.putString("CHANNEL_ID", typeId);
        UserFragment fragment = new UserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }

    //登陆
    @ViewInject(R.id.login)
    TextView loginText;
    //收藏
    @ViewInject(R.id.collect)
    RelativeLayout collectLayout;
    //浏览历史
    @ViewInject(R.id.history)
    RelativeLayout historyLayout;
    //小字体
    @ViewInject(R.id.xiao)
    TextView smallFontText;
    //中字体
    @ViewInject(R.id.zhong)
    TextView mediumFontText;
    //大字体
    @ViewInject(R.id.da)
    TextView largeFontText;
    //无图
    @ViewInject(R.id.no_image_button)
    ImageView noImageButton;
    //清除缓存
    @ViewInject(R.id.clear_cache)
    RelativeLayout clearCacheLayout;
    //显示缓存文件大小
    @ViewInject(R.id.cache_size)
    TextView cacheSizeText;
    //意见建议
    @ViewInject(R.id.suggest)
    RelativeLayout suggestLayout;
    //关于我们
    @ViewInject(R.id.about_us)
    RelativeLayout aboutUsLayout;
    //版本
    @ViewInject(R.id.aboutvison)
    TextView versionText;
    //退出登录
    @ViewInject(R.id.login_out)
    TextView loginOutText;
    //无图模式标示
    private Boolean noImageMode;
    //用户信息
    UserInfo userInfo;
    //数据库管理
    UserDbManager userDbManager;

    /**
     * Runs setup in order: cache size and login state are shown first, then saved preferences are
     * applied and every click handler is attached.
     */
    @SuppressLint("HandlerLeak")
    @Override
    protected void initView() {
        refreshCacheSize();

        refreshLoginState();

        // No-image mode is off when nothing is saved; updateNoImg writes the same key back.
        noImageMode = SpUtils.getInstance().getBoolean("issetting_saveflowopen", false);
        noImageButton.setImageResource(noImageMode?R.drawable.checkbox_setting_on:R.drawable.checkbox_setting_off);

        // Font position codes: 2 is small, 1 is medium and 0 is large; medium is the default when
        // nothing is saved.
        updateFontSelection(SpUtils.getInstance().getInt("font_pos", 1));

        // Each font handler moves the highlight and saves its code under "font_pos", so the next
        // initView restores it.
        smallFontText.setOnClickListener(view -> {
            updateFontSelection(2);
            SpUtils.getInstance().put("font_pos", 2);
        });

        mediumFontText.setOnClickListener(view -> {
            updateFontSelection(1);
            SpUtils.getInstance().put("font_pos", 1);
        });

        largeFontText.setOnClickListener(view -> {
            updateFontSelection(0);
            SpUtils.getInstance().put("font_pos", 0);
        });

        // A fresh manager and lookup on every tap: with no stored user the login page opens,
        // otherwise the profile page.
        loginText.setOnClickListener(view -> {
            userDbManager = new UserDbManager();
            userInfo = userDbManager.findUser();
            if (userInfo == null) {
                startLoginActivity();
            } else {
                Intent intent = new Intent(getContext(), NHUserMessageActivity.class);
                startActivity(intent);
            }
        });

        // Favorites, history and feedback all require a stored user and fall back to the login
        // page otherwise.
        collectLayout.setOnClickListener(view -> {
            userDbManager = new UserDbManager();
            userInfo = userDbManager.findUser();
            if(userInfo != null){
                Intent intent = new Intent(getActivity(), FavoriteActivity.class);
                startActivity(intent);
            }else{
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            }
        });

        historyLayout.setOnClickListener(view -> {
            userDbManager = new UserDbManager();
            userInfo = userDbManager.findUser();
            if (userInfo != null) {
                HistoryActivity.start(getActivity());
            } else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            }
        });

        noImageButton.setOnClickListener(view -> {
            updateNoImg();
        });

        clearCacheLayout.setOnClickListener(view -> {
            showClearCacheDialog();
        });

        suggestLayout.setOnClickListener(view -> {
            userDbManager = new UserDbManager();
            userInfo = userDbManager.findUser();
            if (userInfo != null) {
                Intent intent = new Intent(getActivity(), OpinionActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            }
        });

        aboutUsLayout.setOnClickListener(view -> {
            AboutUsActivity.start(getActivity());
        });

        versionText.setText(AppUtils.getVersionName(getContext()));

        // This handler can only be reached while the button is visible, which refreshLoginState
        // allows only after finding a user; the userInfo.getUserType() call below relies on that.
        loginOutText.setOnClickListener(view -> {
            new AlertDialog.Builder(getContext()).setTitle(R.string.mine_logout_title).setMessage(R.string.mine_logout_message)
                    .setPositiveButton(R.string.sure, (dialogInterface, i) -> {
                        // userInfo still holds the user read earlier, so its type is available
                        // after the table is cleared. "loginout" is posted afterwards, and
                        // refreshLoginState then finds no user, which hides this button and resets
                        // the login text.
                        CacheCleaner.clear();
                        userDbManager.clearUserTable();
                        userDbManager.clearThirdPartyLogin(userInfo.getUserType());
                        dialogInterface.dismiss();
                        EventBus.getInstance().post("loginout", null);
                        refreshLoginState();
                    }).setNeutralButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss()).show();
        });
    }

    //重置状态
    private void updateFontSelection(int fontPos) {
        // Exactly one of the three views is selected for codes 0 to 2; any other value leaves all
        // three unselected.
        smallFontText.setSelected(fontPos == 2);
        mediumFontText.setSelected(fontPos == 1);
        largeFontText.setSelected(fontPos == 0);
    }

    //清除缓存确认框
    public void showClearCacheDialog() {
        // The confirming choice sits on the neutral button; clearing is followed by
        // refreshCacheSize so the shown size updates.
        new AlertDialog.Builder(getContext()).setTitle("").setMessage("您是否清空缓存？").
                setNeutralButton("清空", (dialogInterface, i) -> {
                    CacheUtil.clearCache(getContext());
                    refreshCacheSize();
                }).setNegativeButton("不清空", (dialogInterface, i) -> dialogInterface.dismiss()).show();
    }

    //刷新缓存大小
    public void refreshCacheSize() {
        try {
            // If the size lookup throws, the previous text stays and the error is only printed.
            cacheSizeText.setText(CacheUtil.getCacheSize(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //无图模式
    public void updateNoImg() {
        // Flips the in-memory flag, icon and toast together, then saves the new value so it
        // survives a restart.
        if(noImageMode){
            noImageButton.setImageResource(R.drawable.checkbox_setting_off);
            noImageMode = false;
            ToastUtils.show(R.string.setting_nopictures_close);
        }else {
            noImageButton.setImageResource(R.drawable.checkbox_setting_on);
            noImageMode = true;
            ToastUtils.show(R.string.setting_nopictures_open);
        }
        SpUtils.getInstance().put("issetting_saveflowopen", noImageMode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    protected void initListener() {
        // Each "login" event posted on the EventBus triggers refreshLoginState through
        // onLoginEvent; the event's content is not read.
        EventBus.getInstance().<LoginEvent>toObservable("login").compose(bindToLifecycle()).
                subscribe(this::onLoginEvent);
    }

    private void onLoginEvent(LoginEvent event) {
        refreshLoginState();
    }

    //刷新登录状态
    public void refreshLoginState() {
        // The manager is created once and kept; findUser then decides between the login prompt and
        // the user's name.
        if(userDbManager == null){
            userDbManager = new UserDbManager();
        }
        userInfo = userDbManager.findUser();
        // Sign-out is offered only when a user row exists.
        loginOutText.setVisibility(userInfo == null ? View.GONE : View.VISIBLE);
        if (userInfo == null) {
            loginText.setSelected(false);
            loginText.setText(getString(R.string.login));
        } else {
            loginText.setSelected(true);
            String username = userInfo.getUserName();
            // A non-empty user name is shown masked, e.g. "alice" as "*lice"; otherwise the login
            // name is shown as stored.
            if (!StringUtils2.isEmpty(username)) {
                loginText.setText(maskUserName(userInfo.getUserName()));
            } else {
                loginText.setText(userInfo.getLoginName());
            }
        }
    }
    //名字显示修改*
    public String maskUserName(String userName) {
        // Replaces only the first character with an asterisk, e.g. "Bob" becomes "*ob" and a
        // one-letter name gives just "*". An empty string would make substring(1) throw, and
        // refreshLoginState calls this only after StringUtils2.isEmpty has rejected the name.
        return "*" + userName.substring(1);
    }

    //跳转登录页
    public void startLoginActivity() {
        // Starts LoginActivity from the hosting activity, so the fragment must be attached when
        // this runs.
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        getActivity().startActivity(intent);
    }

}
