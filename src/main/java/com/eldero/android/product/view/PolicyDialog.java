/*
 * Shows a modal privacy-policy consent dialog with agree and cancel buttons. Its message text
 * contains the bracketed agreement title, which is coloured blue and opens the agreement page in
 * WebviewActivity when tapped. onCreate inflates the layout, looks up the views, fills them and
 * wires the buttons, and show() fills them again on every display, so updateViews must be safe to
 * call repeatedly. Button taps are only forwarded to the PolicyListener and never dismiss the
 * dialog, so closing it and any follow-up are left to the listener.
 */
package com.eldero.android.product.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;

public class PolicyDialog extends Dialog {
    private TextView messageView;
    private Button cancelButton;
    private Button agreeButton;
    /**
     * The host activity is used as the launch context for the agreement page, separately from the
     * Context that builds the dialog.
     */
    private Activity activity;

    /**
     * When true, updateViews removes the cancel button with GONE, so it also takes up no space.
     */
    private boolean cancelHidden = false;
    private final SpannableStringBuilder messageBuilder = new SpannableStringBuilder();
    /**
     * These labels are read on each updateViews call; a null or empty label falls back to the
     * built-in default text.
     */
    private String agreeText;
    private String cancelText;

    /**
     * The listener can be set directly or through setPolicyListener; while it is null, both
     * buttons do nothing.
     */
    public PolicyListener policyListener;

    public PolicyDialog(Context context, Activity activity) {
        super(context, R.style.mXieyiDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_dialog_layout);
        setCanceledOnTouchOutside(false);//点击外部不让消失
        // findViews must run before updateViews and bindListeners, because both of them
        // dereference the view fields.
        findViews();
        updateViews();
        bindListeners();
    }

    private void bindListeners() {
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither handler calls dismiss, so the dialog stays open after a tap whether or
                // not a listener is set.
                if (policyListener != null) {
                    policyListener.onAgree();
                }
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (policyListener != null) {
                    policyListener.onCancel();
                }
            }
        });

    }

    private void updateViews() {
        // Clearing first keeps the message from being appended twice, because updateViews runs
        // from both onCreate and show, and on the first show those two calls happen back to back.
        messageBuilder.clear();
        if (!TextUtils.isEmpty(agreeText)) {
            agreeButton.setText(agreeText);
        } else {
            agreeButton.setText("同意并继续");
        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        } else {
            cancelButton.setText("取消");
        }

        if (cancelHidden) {
            cancelButton.setVisibility(View.GONE);

        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
        // The span offsets below index into this exact string, so any edit before the bracketed
        // title moves it. For example, one extra character in the first line shifts the range from
        // 66..74 to 67..75.
        messageBuilder.append("感谢您选择了示例政务网APP！"+"\n"+"我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《用户授权协议》内所有条款，尤其是："+"\n"+"1、我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款；"+"\n"+"2、约定我们的限制责任、免责条款；"+"\n"+"3、其他颜色或加粗进行标识的重要条款。"+"\n"+
                "如果您对以上的协议有任何疑问，可通过邮箱：service@portal.example与我们联系。您点击”同意并继续“的行为即表示您已阅读完毕并同意以上协议的全部内容。"+"\n"+"如果您同意以上协议内容，请点击”同意并继续“,开始使用我们的产品和服务！");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebviewActivity.start(activity,"http://portal.example/agreement.html", "示例政务网用户协议", "", "");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//去掉超链接的下划线
            }
        };

        // 66..74 covers 《用户授权协议》 in the message above
        messageBuilder.setSpan(clickableSpan, 66, 74, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageView.setText(messageBuilder);

        // This covers the same range as the clickable span, and EXCLUSIVE_EXCLUSIVE keeps the
        // colour from spreading to text inserted at either edge.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        messageBuilder.setSpan(colorSpan, 66, 74, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, the TextView does not route touches to the ClickableSpan, so
        // the title would be coloured but not tappable.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(messageBuilder);
    }

    @Override
    public void show() {
        // On the first call, super.show() triggers onCreate, which finds the views; updateViews
        // must come after it because the view fields are null until then.
        super.show();
        updateViews();
    }

    private void findViews() {
        cancelButton = findViewById(R.id.negtive);
        agreeButton = findViewById(R.id.positive);
        messageView = findViewById(R.id.message);
    }

    public interface PolicyListener {

        void onAgree();

        void onCancel();

    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public PolicyDialog setPolicyListener(PolicyListener policyListener) {
        this.policyListener = policyListener;
        return this;
    }
}
