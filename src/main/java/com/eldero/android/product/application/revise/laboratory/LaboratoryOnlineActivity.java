/*
 * Collects and submits a suggestion form with content, a name or anonymous flag, a town chosen
 * from a fixed picker list, an optional phone number and a captcha. initView sizes the banner from
 * the screen width, overlaps the form card onto it, and loads the first captcha. submit checks the
 * fields in a fixed order, compares the captcha without regard to case, and sends the form through
 * LaboratoryModel.submitComment. On success the screen closes after two seconds, and on failure a
 * new captcha is drawn.
 */
package com.eldero.android.product.application.revise.laboratory;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ClickUtils;
import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.StringUtils2;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.revise.laboratory.mvp.LaboratoryModel;
import com.eldero.android.product.base.util.CaptchaManager;

import cn.qqtheme.framework.picker.OptionPicker;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ViewInject;

public class LaboratoryOnlineActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.rl_left_back)
    RelativeLayout leftBack;
    @ViewInject(R.id.iv_banner)
    ImageView banner;
    @ViewInject(R.id.ll_top)
    LinearLayout topLayout;
    @ViewInject(R.id.et_content)
    private EditText contentEdit;
    @ViewInject(R.id.et_name)
    private EditText nameEdit;
    @ViewInject(R.id.iv_check)
    private ImageView checkImage;
    @ViewInject(R.id.tv_nameless)
    private TextView namelessText;
    @ViewInject(R.id.tv_xian)
    private TextView townText;
    @ViewInject(R.id.et_phone)
    private EditText phoneEdit;
    @ViewInject(R.id.et_yzm)
    private EditText captchaEdit;
    @ViewInject(R.id.iv_yzm)
    private ImageView captchaImage;
    @ViewInject(R.id.btn_submit)
    private Button submitButton;
    /**
     * Starts true and is flipped by onClick; it is sent with each submission.
     */
    private boolean anonymous = true;
    @ViewInject(R.id.proRelLayout)
    LinearLayout progressLayout;

    /**
     * The bitmap and code are always fetched together from CaptchaManager, so the code compared in
     * submit matches the image on screen.
     */
    private Bitmap captchaBitmap;
    private String captchaCode;

    /**
     * Snapshots of the form fields, taken fresh at the start of each submit.
     */
    private String suggestion,userName,town,phone,captchaInput;

    @Override
    protected void initData() {

    }

    private void onBackClick(View v){
        finish();

    }

    @Override
    protected void initView() {

        leftBack.setOnClickListener(v -> onBackClick(v));

        // The banner height scales the screen width by 629/750, e.g. 1080 gives 905 (905.76 truncated).
        int bannerH = (int) (ScreenUtils.getScreenWidth()/750.0f*629.0f);
        banner.getLayoutParams().height = bannerH;
        // The new params copy the card's existing width and height from its current layout params;
        // only the margins are changed.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(topLayout.getLayoutParams());
        // Integer division puts the card at about three fifths of the banner height; for a 905 px
        // banner, 905/5 = 181 and 181*3 = 543 px.
        params.topMargin = (bannerH/5)*3;
        params.leftMargin = DensityUtils.dp2px(15f);
        params.rightMargin = DensityUtils.dp2px(15f);

        topLayout.setLayoutParams(params);

        // Besides showing the first captcha, this also installs the tap-to-refresh listener on the
        // captcha image.
        loadCaptcha();

        namelessText.setOnClickListener(this);
        checkImage.setOnClickListener(this);

        townText.setOnClickListener(v -> showTownPicker(v));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Double taps are ignored, so one quick double tap cannot send the form twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                submit();
            }
        });

    }

    /**
     * 地址选择器
     */
    private void showTownPicker(View v) {
        // The first entry is a placeholder; setSelectedIndex(0) preselects it, and submit rejects
        // it as if no town had been picked.
        OptionPicker picker = new OptionPicker(this, new String[]{"街道(乡镇)","长街镇","胡陈乡","力洋镇","茶院乡","一市镇",
                "越溪乡","桑洲镇","岔路镇","前童镇","黄坛镇","大佳何镇","强蛟镇","西店镇","深甽镇",
                "跃龙街道","桃源街道","梅林街道","桥头胡街道"});
        picker.setOffset(2);
        picker.setSelectedIndex(0);
        picker.setTextSize(14);
        picker.setTextColor(Color.parseColor("#333333"));
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(String town) {
                townText.setText(town);

            }
        });
        picker.show();
    }

    /**
     * Checks run in order and stop at the first failure with a toast. The phone number is
     * validated only when filled in, so a blank phone passes. The captcha check ignores case, so
     * an input of "AbC" matches a code of "abc", and a mismatch also draws a new captcha.
     */
    private void submit(){

        suggestion = contentEdit.getText().toString();
        userName = nameEdit.getText().toString();
        town = townText.getText().toString();
        phone = phoneEdit.getText().toString();
        captchaInput = captchaEdit.getText().toString();

        if (StringUtils2.isEmpty(suggestion)){
            ToastUtils.showShort("请输入您的建议！");
        } else if (StringUtils2.isEmpty(userName)){
            ToastUtils.showShort("请输入姓名！");
        } else if (StringUtils2.isEmpty(town) || "街道(乡镇)".equals(town.trim())){
            ToastUtils.showShort("请选择乡镇！");
        } else if (!StringUtils2.isEmpty(phone) && !StringUtils2.isMobile(phone)){
            ToastUtils.showShort("请输入正确的手机号！");
        } else if (StringUtils2.isEmpty(captchaInput)){
            ToastUtils.showShort("请输入验证码！");
        } else if (!(captchaInput.toLowerCase().equals(captchaCode.toLowerCase()))){
            ToastUtils.showShort("验证码输入错误，请重新再试！");
            refreshCaptcha();
        } else {

            // The progress overlay stays up until onSubmitResult hides it, whatever the outcome.
            progressLayout.setVisibility(View.VISIBLE);

            LaboratoryModel.getInstance().submitComment("", userName, anonymous, phone, town, suggestion, (success, data) -> {
                onSubmitResult(success,data);
            });

        }

    }

    /**
     * The server text in data is shown as a toast in both cases. On success a one-shot Timer
     * finishes the activity after 2000 ms and then cancels itself; on failure the captcha is
     * replaced so the user must enter a new one.
     */
    private void onSubmitResult(boolean success, String data) {

        progressLayout.setVisibility(View.GONE);

        if (success){

            ToastUtils.show(data);

            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    finish();
                    timer.cancel();
                }
            };
            timer.schedule(task,2000L);
        }else{
            ToastUtils.show(data);
            refreshCaptcha();
        }

    }

    /**
     * Sets the first captcha and makes a tap on the image fetch a fresh one through
     * onCaptchaClick.
     */
    private void loadCaptcha(){

        captchaBitmap = CaptchaManager.getInstance().getCaptchaBitmap();
        captchaCode = CaptchaManager.getInstance().getCaptchaCode();
        captchaImage.setImageBitmap(captchaBitmap);
        captchaImage.setOnClickListener(v -> onCaptchaClick(v));

    }

    private void onCaptchaClick(View v){

        captchaBitmap = CaptchaManager.getInstance().getCaptchaBitmap();
        captchaCode = CaptchaManager.getInstance().getCaptchaCode();
        captchaImage.setImageBitmap(captchaBitmap);

    }

    /**
     * Repeats the same fetch-and-show steps as onCaptchaClick, for use after a wrong or rejected
     * captcha.
     */
    private void refreshCaptcha(){
        captchaBitmap = CaptchaManager.getInstance().getCaptchaBitmap();
        captchaCode = CaptchaManager.getInstance().getCaptchaCode();
        captchaImage.setImageBitmap(captchaBitmap);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_laboratory;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onClick(View v) {

        // Handles both the check image and the label. Rapid repeat taps are ignored.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()){
            case R.id.iv_check:
            case R.id.tv_nameless:
                // The current state is read from the image itself, by comparing its drawable's
                // ConstantState with that of icon_check_on. Turning the option off clears the name
                // field and sets anonymous to false; turning it on fills the field with a fixed
                // label and sets anonymous to true.
                Drawable.ConstantState constantState = checkImage.getDrawable().getConstantState();
                if(constantState.equals(ContextCompat.getDrawable(LaboratoryOnlineActivity.this,R.drawable.icon_check_on).getConstantState())){
                    checkImage.setImageDrawable(ContextCompat.getDrawable(LaboratoryOnlineActivity.this,R.drawable.icon_check_off));
                    nameEdit.setText("");
                    anonymous = false;
                }else{
                    checkImage.setImageDrawable(ContextCompat.getDrawable(LaboratoryOnlineActivity.this,R.drawable.icon_check_on));
                    nameEdit.setText("匿名");
                    anonymous = true;
                }
                break;

        }
    }
}
