/*
 * Builds its whole layout in code: a vertical, centred column holding a spinner above a text line,
 * on the loading_dialog_bg colour and themed by normal_dialog. The one-argument constructor ends
 * in the two-argument one. showLoading and hideLoading only wrap show and dismiss.
 */
package com.eldero.android.product.application.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.product.R;

/**
 * A small waiting dialog: a spinner and a message ("加载中..." unless one is given).
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context, String message) {
        super(context, R.style.normal_dialog);
        // 16 dp converted to pixels for the current screen, e.g. 32 px at density 2. The text gets
        // half of it, 16 px there, as its top gap.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(ContextCompat.getColor(context, R.color.loading_dialog_bg));
        content.addView(new ProgressBar(context));
        TextView messageView = new TextView(context);
        // A fixed resource id lets callers find and change the message with findViewById after
        // construction.
        messageView.setId(R.id.loading_dialog_message);
        messageView.setTextColor(ContextCompat.getColor(context, R.color.white));
        messageView.setPadding(0, padding / 2, 0, 0);
        // null and empty text both fall back to the loading_dialog_default string.
        messageView.setText(TextUtils.isEmpty(message) ? context.getString(R.string.loading_dialog_default) : message);
        content.addView(messageView);
        setContentView(content);
    }

    /**
     * Whether back closes the dialog, and whether a touch outside it does.
     */
    public void setCancelable(boolean cancelable, boolean canceledOnTouchOutside) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public void showLoading() {
        show();
    }

    public void hideLoading() {
        dismiss();
    }
}
