/*
 * Builds a full-width white list, with one centred row per channel in the given order, and anchors
 * it to the bottom of the screen, lifted by barHeight pixels. A tap closes the dialog and starts
 * the channel's screen through WrapFragmentActivity, using the activity given here.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameData;

import java.util.List;

/**
 * The "更多" pop-up of the home bottom bar: lists the channels that did not fit the bar, just above
 * the bar, and opens the tapped one in its own screen.
 */
public class MoreChannelDialog extends Dialog {

    public MoreChannelDialog(Activity activity, List<IndexFrameData.Channel> channels, int barHeight) {
        super(activity, R.style.normal_dialog);
        // 14dp in pixels, used as padding on every side of each row.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, activity.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        // An empty list gives an empty white panel with no rows.
        for (IndexFrameData.Channel channel : channels) {
            TextView item = new TextView(activity);
            item.setText(channel.getName());
            item.setTextColor(ContextCompat.getColor(activity, R.color.more_channel_text));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(v -> {
                // Closed before the new screen starts, so it is gone when the user comes back.
                dismiss();
                // Each lambda captures its own loop channel, so every row opens the channel it
                // shows.
                WrapFragmentActivity.startWithChannel(activity, channel);
            });
            content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(content);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            // Sits right above the bottom bar, which stays visible.
            params.y = barHeight;
            // barHeight is in pixels; with bottom gravity, y counts up from the bottom edge.
            window.setAttributes(params);
        }
    }
}
