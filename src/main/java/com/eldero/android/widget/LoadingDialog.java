/*
 * Shows a loading dialog from the preloader layout, placed by horizontal centre gravity, with an
 * optional caption that is fixed at construction and applied once in onCreate.
 */
package com.eldero.android.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eldero.android.jssdklib.R;

//loading
public class LoadingDialog extends android.support.v7.app.AlertDialog {
    private String message;

    public LoadingDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jssdk_preloader);
        // Outside taps are ignored, but the dialog stays cancelable, so the back key can still
        // close it.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // Returning here skips showMessage, so the caption is never applied.
        if (window == null) return;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        showMessage();
    }

    private void showMessage() {
        TextView msg = findViewById(R.id.preloader_tv);
        assert msg != null;
        // A null or empty message hides the text view with GONE, so no blank line takes up space.
        if (message == null || "".equals(message)) {
            msg.setVisibility(View.GONE);
        } else {
            msg.setVisibility(View.VISIBLE);
            msg.setText(message);
        }
    }
}
