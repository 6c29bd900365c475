/*
 * Login screen with a personal ("geren") and a legal-person ("faren") mode, a password visibility
 * toggle, and web-page links for registration and password recovery. xUtils fills the annotated
 * view fields, and initView routes all their clicks to onClick, which dispatches on the view id.
 * Switching mode restyles both tabs and shows or hides the two links. The login button trims both
 * fields and checks that neither is empty.
 */
package com.eldero.android.product.base.user;

import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserPresenter;
import com.eldero.android.product.base.user.mvp.UserPresenterApi;
import com.eldero.android.product.base.user.mvp.UserView;

import org.xutils.view.annotation.ViewInject;

public class UserLoginActivity extends BaseActivity<UserPresenterApi> implements View.OnClickListener, UserView {

    @ViewInject(R.id.username)
    private EditText userName;

    @ViewInject(R.id.password)
    private EditText userPassword;

    @ViewInject(R.id.btn_login)
    private Button btnLogin;

    @ViewInject(R.id.tv_register)
    private Button btnRegister;

    @ViewInject(R.id.tv_forget)
    private TextView btnForget;

    @ViewInject(R.id.geren)
    private TextView geren;

    @ViewInject(R.id.faren)
    private TextView faren;

    @ViewInject(R.id.im_xsmima)
    private ImageView im_xsmima;

    private String userNameStr = "";
    private String userPasswordStr = "";
    /**
     * Holds "geren" or "faren", changed only by the two mode tabs, with personal mode as the
     * default.
     */
    private String logintype = "geren";

    // 0: password hidden, 1: password shown
    private int flag = 0;

    @Override
    protected void initView() {
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnForget.setOnClickListener(this);
        im_xsmima.setOnClickListener(this);
        geren.setOnClickListener(this);
        faren.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initPresenter() {
        presenter = new UserPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userlogin_layout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_xsmima:
                // Toggles between the two states in flag. From 0, the field switches to a
                // visible-password type with the xsmima icon; from 1, it switches back to masked
                // text with the ycmima icon.
                if (flag == 0) {
                    userPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    im_xsmima.setImageDrawable(getResources().getDrawable(R.drawable.xsmima));
                    flag = 1;

                } else if (flag == 1) {
                    userPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    im_xsmima.setImageDrawable(getResources().getDrawable(R.drawable.ycmima));
                    flag = 0;
                }
                break;
            // Personal mode highlights geren, clears faren's background and shows the register and
            // forget links.
            case R.id.geren:
                logintype = "geren";
                geren.setTextColor(getResources().getColor(R.color.app_theme_color));
                geren.setBackgroundResource(R.drawable.txt_bottom_line_style);
                faren.setTextColor(getResources().getColor(R.color.txt_color_99));
                faren.setBackgroundColor(getResources().getColor(R.color.transparent));
                btnRegister.setVisibility(View.VISIBLE);
                btnForget.setVisibility(View.VISIBLE);
                break;
            case R.id.faren:
                // Legal-person mode highlights faren and hides the register and forget links, so
                // this mode offers neither page.
                logintype = "faren";
                faren.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
                faren.setBackgroundResource(R.drawable.txt_bottom_line_style);
                geren.setTextColor(getResources().getColor(R.color.txt_color_99));
                geren.setBackgroundColor(getResources().getColor(R.color.transparent));
                btnRegister.setVisibility(View.GONE);
                btnForget.setVisibility(View.GONE);
                break;
            case R.id.tv_forget:
                // Opens the password recovery page in WebviewActivity, using the same trailing
                // arguments as the register link.
                WebviewActivity.start(UserLoginActivity.this, "https://sso.example/sso/usp.do?action=findPwd&type=1", "", "1", "0");
                break;
            case R.id.btn_login:
                // Trimming makes whitespace-only input count as empty; for example, "  " becomes
                // "" and triggers the prompt.
                userNameStr = userName.getText().toString().trim();
                userPasswordStr = userPassword.getText().toString().trim();
                // The username is checked first, so when both fields are empty only the username
                // prompt appears.
                if (TextUtils.isEmpty(userNameStr)) {
                    ToastUtils.showShort("请输入用户名/手机号");
                    return;
                }
                if (TextUtils.isEmpty(userPasswordStr)) {
                    ToastUtils.showShort("请输入密码");
                    return;
                }
                break;
            case R.id.tv_register:
                // Registration opens in WebviewActivity, just like password recovery.
                WebviewActivity.start(UserLoginActivity.this, "https://sso.example/sso/usp.do?action=mobileRegisterUser&type=1", "", "1", "0");
                break;
        }
    }
}
