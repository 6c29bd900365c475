/*
 * Login screen that checks the entered name and password, shows a blocking dialog and runs a
 * two-step login through UserAccountService. The first step is login; on success its response is
 * passed to loginByToken. The outcome of either step reaches showLoginResult, which shows the
 * message, closes the dialog and finishes the screen only on success. An event bus subscription
 * can fill in saved credentials and press the login button, so it goes through the same checks and
 * flow.
 */
package com.eldero.android.product.application.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenghj.android.utilslibrary.StatusBarUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.event.EventBus;
import com.eldero.android.platform.event.LoginEvent;
import com.eldero.android.product.R;
import com.eldero.android.product.application.user.UserAccountService;
import com.eldero.android.product.application.view.DialogStyle;
import com.eldero.android.product.application.view.LoadingDialog2;

/**
 *@description 用户登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private ImageView closeIcon,showPasswordIcon;
	private EditText usernameField,passwordField;
	private Button loginButton,registerButton;
	private TextView forgetText;
	public String username, password;
	/**
	 * 0 means the password is hidden and 1 means it is shown; the eye icon click switches between
	 * them.
	 */
	private int passwordVisible = 0;//密码是否可见，0不可见，1可见
	/**
	 * Created each time a login starts; showLoginResult dismisses it, so that method is only
	 * reached after a login attempt has shown the dialog.
	 */
	private LoadingDialog2 loadingDialog;

	UserAccountService loginService = new UserAccountService();

	@Override
	protected int getLayoutId() {
		return R.layout.userlogin_layout;
	}


	@Override
	protected void initView() {
		StatusBarUtils.setStatusBar(this,false);
		closeIcon=(ImageView)findViewById(R.id.close_img);
		usernameField=(EditText)findViewById(R.id.username);
		passwordField=(EditText)findViewById(R.id.password);
		loginButton=(Button)findViewById(R.id.btn_login);
		registerButton=(Button)findViewById(R.id.tv_register);
		forgetText=(TextView)findViewById(R.id.tv_forget);
		showPasswordIcon=(ImageView)findViewById(R.id.im_xsmima);
		closeIcon.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgetText.setOnClickListener(this);
		showPasswordIcon.setOnClickListener(this);
		// Listens for bus events with code 2; bindToLifecycle ends the subscription with this
		// activity's lifecycle.
		EventBus.getInstance().<LoginEvent>toObservable(2).compose(bindToLifecycle())
				.subscribe(event -> fillSavedLogin(event));
	}

	@Override
	public void initListener() {
	}


	/**
	 * 自动填写并提交登录表单
	 */
	private void fillSavedLogin(LoginEvent event) {
		// event.data must be a Bundle holding "loginName" and "password".
		Bundle bundle = (Bundle) event.data;
		usernameField.setText(bundle.getString("loginName"));
		passwordField.setText(bundle.getString("password"));
		// performClick goes through onClick, so the filled values get the same emptiness checks as
		// typed ones.
		loginButton.performClick();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_login: //登录按钮
				// Both values are trimmed, so input made only of spaces counts as empty and is
				// rejected with a toast.
				this.username = usernameField.getText().toString().trim();
				this.password = passwordField.getText().toString().trim();
				  if (TextUtils.isEmpty(username)) {
					Toast.makeText(this,
							getString(R.string.username_or_phone),
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(password)) {
					Toast.makeText(this,
							getString(R.string.hint_password),
							Toast.LENGTH_SHORT).show();
				} else { /* 显示登录加载对话框 */
					// The dialog cannot be cancelled, so it stays up until showLoginResult
					// dismisses it.
					this.loadingDialog = new LoadingDialog2.Builder(this)
							.setStyle(DialogStyle.LIGHT)
							.setContent(R.string.please_wait_login)
							.setProgress(true, 0)
							.setCancelable(false)
							.show();
					// The callback receives a success flag and the response string.
					loginService.login(username, password,this::onLoginResult);

				}
				break;

			case R.id.close_img:
				finish();
				break;
			case R.id.im_xsmima:
				if(passwordVisible==0){
					passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					showPasswordIcon.setImageDrawable(getResources().getDrawable(R.drawable.xsmima));
					passwordVisible=1;
				}else if(passwordVisible==1){
					passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
					showPasswordIcon.setImageDrawable(getResources().getDrawable(R.drawable.ycmima));
					passwordVisible=0;
				}
				// Switching the transformation method can move the cursor, so it is put back at
				// the end whenever the field has text.
				if ((passwordField != null) && (passwordField.getText() != null) && (passwordField.getText().length() > 0))
				   passwordField.setSelection(passwordField.getText().toString().length());
				break;
			case R.id.tv_forget:
				// The forget and register links open the same activity, told apart only by the 1
				// or 2 passed in.
				NHUpdatePasswordBeforeActivity.start(this,1);
				break;
			case R.id.tv_register:
				NHUpdatePasswordBeforeActivity.start(this,2);
				break;


		}

	}

	/**
	 * On success the response is handed to loginByToken as its input; on failure it is shown as
	 * the message.
	 */
	private void onLoginResult(boolean isSuccess, String response) {
		if (isSuccess) {
			loginService.loginByToken(response,this::showLoginResult);
		} else {
			showLoginResult(false, response);
		}
	}

	/**
	 * The message is shown in both cases, but the screen only closes on success.
	 */
	private void showLoginResult(boolean isSuccess, String message) {
		ToastUtils.showText(message);
		loadingDialog.dismiss();
		if (isSuccess) {
			finish();
		}
	}

	@Override
	public void initPresenter() {

	}
}
