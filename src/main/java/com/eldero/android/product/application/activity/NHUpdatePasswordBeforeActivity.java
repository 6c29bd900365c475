/*
 * A two-step screen that checks a mobile number by SMS code before sending the user on to the next
 * screen. The int "type" extra given to start() controls the whole flow. It picks the title and
 * decides whether the registration-agreement link is shown. It decides whether the bound number is
 * verified before a code is sent, and which activity opens once the code is accepted. Requesting a
 * code runs verify (for some types), then send, then the 60-second countdown. Submitting calls
 * verifyMobileCode and then routes by type. Both paths share one LoadingDialog and the
 * countDownTimer field.
 */
package com.eldero.android.product.application.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.fenghj.android.utilslibrary.StringUtils2;
import com.eldero.android.product.application.user.UserAccountService;
import com.eldero.android.product.application.view.LoadingDialog;

import org.xutils.view.annotation.ViewInject;

public class NHUpdatePasswordBeforeActivity extends BaseActivity{

    @ViewInject(R.id.top)
    private TextView top;
    @ViewInject(R.id.back)
    private ImageView back;
    @ViewInject(R.id.update_phone)
    private EditText updatePhone;
    @ViewInject(R.id.update_check_code)
    private EditText updateCheckCode;
    @ViewInject(R.id.get_check_code)
    private TextView getCheckCode;
    @ViewInject(R.id.btn_update)
    private Button btnUpdate;
    /**
     * Replaced by a new 60-second timer on each code request. It is started only after the server
     * reports that the code was sent, so a failed send leaves the button clickable.
     */
    private RegainCodeTimer countDownTimer;

    private UserAccountService userAccountService;
    @ViewInject(R.id.register_url)
    private TextView registerUrl;

    /**
     * The type decides the flow. 1 or 3 checks the bound mobile and then opens the password
     * screen. 2 opens registration. Any other value only checks the code and closes.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context,NHUpdatePasswordBeforeActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Types 1 and 3 share the account_check title and type 2 uses account_register. Every
        // other value, including the default 0 when the extra is missing, falls back to
        // account_phone.
        top.setText(getString(getIntent().getIntExtra("type",0)==1||getIntent().getIntExtra("type",0)==3?R.string.account_check:getIntent().getIntExtra("type",0)==2?R.string.account_register:R.string.account_phone));

        if (getIntent().getIntExtra("type",0)==2){
            SpannableStringBuilder str = new SpannableStringBuilder(getString(R.string.register_url));
            registerUrl.setVisibility(View.VISIBLE);
            ClickableSpan clickableSpan_yonghu = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String url ="http://portal.example/web/site1/yhxx/yhxx.html";
                    WebviewActivity.start(NHUpdatePasswordBeforeActivity.this, url, "示例门户用户协议", "", "");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false); //去掉下划线
                }
            };
            // Bold covers characters 0–20, and the clickable blue part covers 8–20. The fixed end
            // index 21 requires the register_url string to be at least 21 characters long, or
            // setSpan throws.
            str.setSpan(new StyleSpan(Typeface.BOLD),0,21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(clickableSpan_yonghu,8,21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_3BA3E8)),8,21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            registerUrl.setText(str);
            registerUrl.setMovementMethod(LinkMovementMethod.getInstance());//此行代码必须加,否则无效
        }else{
            registerUrl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        // One service and one dialog are created here. The dialog is captured by both click
        // lambdas, so the code request and the submit show and hide the same dialog.
        userAccountService = new UserAccountService();
        LoadingDialog loadingDialog = new LoadingDialog(this);
        back.setOnClickListener(this::onBackClick);
        getCheckCode.setOnClickListener(v->onGetCodeClick(loadingDialog,v));
        btnUpdate.setOnClickListener(v->onSubmitClick(loadingDialog,v));
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onGetCodeClick(LoadingDialog loadingDialog, View v) {
        // Only emptiness and a minimum length of 11 are checked. For example, 10 digits shows the
        // error with no request, while 12 characters are sent as they are.
        if(StringUtils2.isEmpty(updatePhone.getText().toString())||updatePhone.getText().toString().length()<11){
            ToastUtils.show(getString(R.string.phone_mistake));
            return;
        }
        loadingDialog.showLoading();
        // Types 1 and 3 first confirm the number is the account's bound one, and the type itself
        // is passed to the service. A code is sent only from onCodeRequested, after that check
        // succeeds.
        if(getIntent().getIntExtra("type",0)==1||getIntent().getIntExtra("type",0)==3){
            //验证绑定手机
            userAccountService.verifyBoundMobile(updatePhone.getText().toString(), getIntent().getIntExtra("type",0),
                    (returnResult, result) -> onCodeRequested(loadingDialog, returnResult, result));
        }else{
            // Other types send the code directly. The timer is built here but started only in
            // onCodeSent on success.
            countDownTimer = new RegainCodeTimer(60 * 1000, 1000);
            userAccountService.sendMobileCode(updatePhone.getText().toString(),(returnResult, result) -> onCodeSent(loadingDialog, returnResult, result));

        }
    }

    /**
     * The loading dialog is hidden before the follow-up send. That second request therefore runs
     * with no dialog, and its outcome is reported only by the toast in onCodeResent.
     */
    private void onCodeRequested(LoadingDialog loadingDialog, boolean returnResult, String result) {
        loadingDialog.hideLoading();
        if(returnResult){
            countDownTimer = new RegainCodeTimer(60 * 1000, 1000);
            userAccountService.sendMobileCode(updatePhone.getText().toString(),(returnResult1, result1) -> onCodeResent(returnResult1,result1));

        }else{
            ToastUtils.show(result);
        }
    }

    /**
     * The server message is shown whether or not sending succeeded. The countdown runs only on
     * success.
     */
    private void onCodeResent(boolean returnResult, String result) {
        if(returnResult){
            countDownTimer.start();
        }
        ToastUtils.show(result);
    }

    private void onCodeSent(LoadingDialog loadingDialog, boolean returnResult, String result) {
        loadingDialog.hideLoading();
        if(returnResult){
            countDownTimer.start();
        }
        ToastUtils.show(result);
    }


    /**
     * Drives the code button. Each tick disables it and shows the whole seconds left, and onFinish
     * re-enables it with the regain text.
     */
    class RegainCodeTimer extends CountDownTimer {

        RegainCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onFinish() {
            getCheckCode.setText(NHUpdatePasswordBeforeActivity.this.getString(R.string.user_phone_register_regain_code));
            getCheckCode.setClickable(true);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            getCheckCode.setClickable(false);
            // Integer division truncates. For example, 59400 ms left shows "59s".
            getCheckCode.setText((millisUntilFinished / 1000) + "s");
        }
    }


    /**
     * Both fields must be non-empty. The code's format and length are left to the server check.
     */
    private void onSubmitClick(LoadingDialog loadingDialog, View v) {
        if(StringUtils2.isEmpty(updatePhone.getText().toString())||StringUtils2.isEmpty(updateCheckCode.getText().toString())){
            ToastUtils.show(getString(R.string.please_input_message));
            return;
        }
        loadingDialog.showLoading();
        userAccountService.verifyMobileCode(updatePhone.getText().toString(),updateCheckCode.getText().toString(),(returnResult, result) -> onSubmitResult(loadingDialog,returnResult,result));
    }

    private void onSubmitResult(LoadingDialog loadingDialog, boolean returnResult, String result) {
        loadingDialog.hideLoading();
        // On success this screen closes first, then the next one is launched. For types 1 and 3
        // the result string is forwarded as the "token" extra with the type and phone. Type 2
        // passes only the phone to registration, and other types just close.
        if(returnResult){
            finish();
            if(getIntent().getIntExtra("type",0)==1||getIntent().getIntExtra("type",0)==3){
                Intent intent = new Intent(this,NHUpdatePasswordActivity.class);
                intent.putExtra("token",result);
                intent.putExtra("type",getIntent().getIntExtra("type",0));
                intent.putExtra("phone",updatePhone.getText().toString());
                startActivity(intent);
            }else{
                if(getIntent().getIntExtra("type",0)==2){
                    Intent intent = new Intent(this,NHRegisterActivity.class);
                    intent.putExtra("phone",updatePhone.getText().toString());
                    startActivity(intent);
                }
            }
        }else{
            ToastUtils.show(result);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_n_h_update_password_before;
    }

    @Override
    public void initPresenter() {

    }
}
