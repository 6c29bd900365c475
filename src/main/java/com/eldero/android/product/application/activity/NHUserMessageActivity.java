/*
 * Shows the stored user's masked mobile, login name and masked real name, read once from
 * UserDbManager when listeners are set up. The change-password row starts the verification flow
 * with type 3.
 */
package com.eldero.android.product.application.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.user.UserInfo;
import com.eldero.android.product.application.user2.UserDbManager;

import org.xutils.view.annotation.ViewInject;

public class NHUserMessageActivity extends BaseActivity {

    @ViewInject(R.id.top)
    private TextView top;
    @ViewInject(R.id.back)
    private ImageView back;
    @ViewInject(R.id.phone)
    private TextView phone;
    @ViewInject(R.id.login_name)
    private TextView loginName;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.update_password)
    private RelativeLayout updatePassword;

    @Override
    protected void initView() {
        top.setText(getString(R.string.user_message));
    }

    @Override
    protected void initListener() {
        UserDbManager userDbManager = new UserDbManager();
        // findUser's result is used without a null check, so a stored user must exist when this
        // screen opens.
        final UserInfo user = userDbManager.findUser();
        back.setOnClickListener(this::onBackClick);
        phone.setText(maskPhone(user.getMobile()));
        loginName.setText(user.getLoginName());
        name.setText(maskName(user.getUserName()));
        updatePassword.setOnClickListener(this::onUpdatePasswordClick);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onUpdatePasswordClick(View v) {
        // Type 3 makes the verification screen check the bound mobile and then open the password
        // screen.
        NHUpdatePasswordBeforeActivity.start(this,3);
    }

    /**
     * Null or empty gives "", and a single character is returned unchanged. Otherwise only the
     * first character is hidden, e.g. "Abc" becomes "*bc".
     */
    private String maskName(String name) {
        if (name == null || TextUtils.isEmpty(name)) return "";
        if (name.length() == 1) return name;
        return "*" + name.substring(1) ;
    }

    /**
     * Masking applies only to exactly 11 characters that are all digits, e.g. "12345678901"
     * becomes "123****8901". Any other value, including 11 characters that are not all digits, is
     * returned unchanged.
     */
    private String maskPhone(String mobile) {
        if(!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
            return mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
        }
        return mobile;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_n_h_user_message;
    }

    @Override
    public void initPresenter() {

    }
}
