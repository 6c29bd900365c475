/*
 * The phone number from the extra is shown in a TextView and sent unchanged. Account and password
 * are required, and the password must match its confirmation. These checks run in that order, and
 * only the first failure is shown as a toast. A loading dialog covers the request. The callback
 * hides the dialog; on success it posts the credentials and finishes, and on failure it shows the
 * returned message and leaves the form filled for another try.
 */
package com.eldero.android.product.application.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.StringUtils2;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.event.EventBus;
import com.eldero.android.product.R;
import com.eldero.android.product.application.user.UserAccountService;
import com.eldero.android.product.application.view.LoadingDialog;

import org.xutils.view.annotation.ViewInject;

/**
 * Account form after the SMS check of NHUpdatePasswordBeforeActivity (extra "phone"). The account is
 * made through UserAccountService.register; on success the login name and password go to
 * LoginActivity (EventBus tag 2), which fills them in and logs in.
 */
public class NHRegisterActivity extends BaseActivity {

    @ViewInject(R.id.back)
    private ImageView back;
    @ViewInject(R.id.register_phone)
    private TextView registerPhone;
    @ViewInject(R.id.register_account)
    private EditText registerAccount;
    @ViewInject(R.id.register_name)
    private EditText registerName;
    @ViewInject(R.id.register_idnumber)
    private EditText registerIdNumber;
    @ViewInject(R.id.register_password)
    private EditText registerPassword;
    @ViewInject(R.id.register_confirm_password)
    private EditText registerConfirmPassword;
    @ViewInject(R.id.btn_register)
    private Button btnRegister;

    /**
     * Created in initListener before the button listener is set, so every click sees it.
     */
    private UserAccountService userAccountService;

    @Override
    protected void initView() {
        registerPhone.setText(getIntent().getStringExtra("phone"));
    }

    @Override
    protected void initListener() {
        userAccountService = new UserAccountService();
        // One dialog per screen, shared by every click through the lambda.
        LoadingDialog loadingDialog = new LoadingDialog(this);
        back.setOnClickListener(v -> onBackPressed());
        btnRegister.setOnClickListener(v -> onRegisterClick(loadingDialog));
    }

    private void onRegisterClick(LoadingDialog loadingDialog) {
        // Every field is trimmed, so a value of only spaces counts as empty, and spaces around the
        // password are dropped both before the comparison and before sending.
        String account = registerAccount.getText().toString().trim();
        String password = registerPassword.getText().toString().trim();
        String name = registerName.getText().toString().trim();
        String idNumber = registerIdNumber.getText().toString().trim();
        if (StringUtils2.isEmpty(account)) {
            ToastUtils.show(getString(R.string.hint_account));
            return;
        }
        if (StringUtils2.isEmpty(password)) {
            ToastUtils.show(getString(R.string.hint_password));
            return;
        }
        // Both sides are trimmed, so "abc " and "abc" count as the same.
        if (!password.equals(registerConfirmPassword.getText().toString().trim())) {
            ToastUtils.show(getString(R.string.password_not_same));
            return;
        }
        // The dialog is hidden only in onRegisterResult, so it stays up until the request reports
        // back.
        loadingDialog.showLoading();
        // name and id number are sent only when both are given
        userAccountService.register(getIntent().getStringExtra("phone"), account,
                StringUtils2.isEmpty(name) ? null : name, StringUtils2.isEmpty(idNumber) ? null : idNumber, password,
                (returnResult, result) -> onRegisterResult(loadingDialog, account, password, returnResult, result));
    }

    private void onRegisterResult(LoadingDialog loadingDialog, String account, String password, boolean returnResult, String result) {
        loadingDialog.hideLoading();
        // returnResult signals success. result holds the message that is shown when the request
        // fails.
        if (returnResult) {
            ToastUtils.show(getString(R.string.register_success));
            Bundle bundle = new Bundle();
            bundle.putString("loginName", account);
            bundle.putString("password", password);
            // Posted under tag 2 with the keys "loginName" and "password"; the receiver has to
            // read the same keys. finish then returns to the previous screen.
            EventBus.getInstance().post(2, bundle);
            finish();
        } else {
            ToastUtils.show(result);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_n_h_register;
    }
}
