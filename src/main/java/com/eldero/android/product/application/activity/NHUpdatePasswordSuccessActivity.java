/*
 * Confirms a finished password change by showing the phone number from the "phone" extra. When the
 * "type" extra is 3, the login button first opens LoginActivity and then closes the screen. For
 * any other type it only closes.
 */
package com.eldero.android.product.application.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;

import org.xutils.view.annotation.ViewInject;

public class NHUpdatePasswordSuccessActivity extends BaseActivity{

    @ViewInject(R.id.back)
    private ImageView back;

    @ViewInject(R.id.phone)
    private TextView phone;
    @ViewInject(R.id.btn_to_login)
    private Button btnToLogin;

    @Override
    protected void initView() {
        // The phone extra is formatted into the user_phone string resource. A missing extra is
        // passed as null.
        phone.setText(getString(R.string.user_phone,getIntent().getStringExtra("phone")));
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this::onBackClick);
        btnToLogin.setOnClickListener(this::onLoginClick);
    }

    /**
     * LoginActivity is opened only for type 3. The screen finishes in every case.
     */
    private void onLoginClick(View view) {
        if(getIntent().getIntExtra("type",0)==3){
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_n_h_update_passwod_success;
    }

    @Override
    public void initPresenter() {

    }
}
