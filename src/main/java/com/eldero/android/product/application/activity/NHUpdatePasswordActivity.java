/*
 * The "type" extra chooses the title: 3 gives the update title, and any other value gives the
 * reset title. The type is also passed on to the success screen. Submit checks the two password
 * fields, shows a loading dialog and calls modifyAccount with the SMS token, the new password and
 * the field name "password". The callback hides the dialog; on success it opens
 * NHUpdatePasswordSuccessActivity and finishes, and on failure it shows the returned message.
 */
package com.eldero.android.product.application.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.StringUtils2;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.user.UserAccountService;
import com.eldero.android.product.application.view.LoadingDialog;

import org.xutils.view.annotation.ViewInject;

/**
 * New-password form after the SMS check of NHUpdatePasswordBeforeActivity (extras "token", "type",
 * "phone"). The new password goes through UserAccountService.modifyAccount; on success
 * NHUpdatePasswordSuccessActivity opens with the phone and type.
 */
public class NHUpdatePasswordActivity extends BaseActivity {

    @ViewInject(R.id.top)
    private TextView top;
    @ViewInject(R.id.back)
    private ImageView back;
    @ViewInject(R.id.new_password)
    private EditText newPassword;
    @ViewInject(R.id.confirm_password)
    private EditText confirmPassword;
    @ViewInject(R.id.btn_update)
    private Button btnUpdate;

    /**
     * Created in initListener before the button listener is attached.
     */
    private UserAccountService userAccountService;

    @Override
    protected void initView() {
        // getIntExtra falls back to 0, so a missing type gets the reset title.
        top.setText(getString(getIntent().getIntExtra("type", 0) == 3 ? R.string.account_update_password : R.string.account_reset_password));
    }

    @Override
    protected void initListener() {
        userAccountService = new UserAccountService();
        LoadingDialog loadingDialog = new LoadingDialog(this);
        back.setOnClickListener(v -> onBackPressed());
        btnUpdate.setOnClickListener(v -> onSubmitClick(loadingDialog));
    }

    private void onSubmitClick(LoadingDialog loadingDialog) {
        // Trimmed, so a password of only spaces counts as empty.
        String password = newPassword.getText().toString().trim();
        if (StringUtils2.isEmpty(password)) {
            ToastUtils.show(getString(R.string.hint_password));
            return;
        }
        // The confirmation is compared after trimming as well.
        if (!password.equals(confirmPassword.getText().toString().trim())) {
            ToastUtils.show(getString(R.string.password_not_same));
            return;
        }
        loadingDialog.showLoading();
        // The token from the SMS step selects the account, and "password" names the field being
        // changed.
        userAccountService.modifyAccount(getIntent().getStringExtra("token"), password, "password",
                (returnResult, result) -> onUpdateResult(loadingDialog, returnResult, result));
    }

    private void onUpdateResult(LoadingDialog loadingDialog, boolean returnResult, String result) {
        loadingDialog.hideLoading();
        if (returnResult) {
            // The phone and type go on to the success screen. finish removes this form, so back
            // from the success screen does not come here.
            Intent intent = new Intent(this, NHUpdatePasswordSuccessActivity.class);
            intent.putExtra("phone", getIntent().getStringExtra("phone"));
            intent.putExtra("type", getIntent().getIntExtra("type", 0));
            startActivity(intent);
            finish();
        } else {
            ToastUtils.show(result);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_n_h_update_password;
    }
}
