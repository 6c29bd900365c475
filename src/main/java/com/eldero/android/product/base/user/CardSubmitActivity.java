/*
 * Collects a card number for the logged-in user and submits it along with the card type. The type
 * code arrives in the "type" intent extra and chooses the label; for example, "4" labels the field
 * 身份证. Submit passes the user id, the user's name, the typed number and the type code to
 * presenter.submitInfo. showResult then closes the screen on result "0" and otherwise shows a
 * failure toast.
 */
package com.eldero.android.product.base.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.ColumnItem;
import com.eldero.android.product.base.user.mvp.UserContract;
import com.eldero.android.product.application.user.UserInfo;
import com.eldero.android.product.base.user.mvp.UserInfoPresenter;

import java.util.List;

public class CardSubmitActivity extends BaseActivity<UserContract.UserPresenterContract> implements UserContract.UserViewContract {

    private TextView cardTypeText;
    private EditText numberEdit;
    private TextView nameText;
    private Button submitButton;
    private ImageView backImage;

    @Override
    public void initPresenter() {
        presenter = new UserInfoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cardsubmitlayout;
    }

    @Override
    protected void initView() {
        // Must be non-null because it drives a switch on a String. Codes outside "0" to "7" leave
        // the label as the layout defines it.
        final String type = getIntent().getStringExtra("type");
        backImage = findViewById(R.id.im_submit_top_back);
        numberEdit = findViewById(R.id.edt_number);
        cardTypeText = findViewById(R.id.tv_card_name);
        nameText = findViewById(R.id.submit_name);
        submitButton = findViewById(R.id.bt_submit);
        // Requires a logged-in user, since the name and user id are read from this object
        // directly.
        final UserInfo userInfo = presenter.getUser();
        nameText.setText(userInfo.getName());
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-string test is what rejects an empty field. The text is not trimmed,
                // so a number made only of spaces is still submitted.
                if (numberEdit.getText().toString() == null|| "".equals(numberEdit.getText().toString())){
                    ToastUtils.showShort("请输入证件号");
                }else {
                    presenter.submitInfo(userInfo.getUserid(),userInfo.getName(),numberEdit.getText().toString(),type);
                }

            }
        });
        // Each code maps to one label; for example, "7" shows 社保卡.
        switch (type){
            case "0":
                cardTypeText.setText("驾驶证:");
                break;
            case "1":
                cardTypeText.setText("台湾通行证:");
                break;
            case "2":
                cardTypeText.setText("行驶证:");
                break;
            case "3":
                cardTypeText.setText("军官证:");
                break;
            case "4":
                cardTypeText.setText("身份证:");
                break;
            case "5":
                cardTypeText.setText("港澳通行证:");
                break;
            case "6":
                cardTypeText.setText("护照:");
                break;
            case "7":
                cardTypeText.setText("社保卡:");
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showResult(String result) {
        // A result of "0" counts as success and closes the form; any other value keeps the form
        // open so the user can retry.
        if ("0".equals(result)){
            ToastUtils.showShort("提交成功");
            finish();
        }else {
            ToastUtils.showShort("提交失败");
        }
    }

    @Override
    public void showUser(UserInfo data) {

    }

    @Override
    public void showColumns(List<ColumnItem> columnList) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showEmpty() {

    }
}
