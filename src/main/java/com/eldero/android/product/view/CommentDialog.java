/*
 * Builds a bottom-anchored, full-width dialog in code, with a text box and a send button, and
 * hands the typed text to whatever OnSendListener was set last; on send the dialog neither clears
 * the box nor closes.
 */
package com.eldero.android.product.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.eldero.android.product.R;

/**
 * The comment input: a text box and a send button at the bottom of the screen. Send hands the
 * typed text, as it is, to the OnSendListener.
 */
public class CommentDialog extends Dialog {
    private EditText contentEdit;
    private OnSendListener onSendListener;

    public CommentDialog(Activity activity) {
        super(activity, R.style.normal_dialog);
        // 8dp turned into pixels for the current screen density, used on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, activity.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));

        contentEdit = new EditText(activity);
        contentEdit.setId(R.id.comment_dialog_edit);
        contentEdit.setHint(R.string.comment_dialog_hint);
        // The box grows up to four lines and scrolls beyond that.
        contentEdit.setMaxLines(4);
        // Width 0 with weight 1 gives the box all the row width the button does not take.
        content.addView(contentEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        Button sendButton = new Button(activity);
        sendButton.setId(R.id.comment_dialog_send);
        sendButton.setText(R.string.comment_dialog_send);
        // With no listener set, a tap does nothing; the text is passed untrimmed, so it may be
        // empty.
        sendButton.setOnClickListener(v -> {
            if (onSendListener != null) {
                onSendListener.onSend(contentEdit.getText().toString());
            }
        });
        content.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(content);
        setCanceledOnTouchOutside(true);
        // getWindow can return null, in which case width, gravity and keyboard mode stay as the
        // style sets them.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
            // Opens the keyboard with the dialog and resizes the window for it, so the row stays
            // above the keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void setOnSendListener(OnSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    public interface OnSendListener {
        void onSend(String content);
    }
}
