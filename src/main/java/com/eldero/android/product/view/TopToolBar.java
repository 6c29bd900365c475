package com.eldero.android.product.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.product.R;

/**
 * The title bar of the inner screens: a back control on the left and the screen's title in the
 * middle. A tap on the back control goes to the OnLeftClickListener.
 */
public class TopToolBar extends RelativeLayout {
    private TextView leftView;
    private TextView titleView;
    private OnLeftClickListener onLeftClickListener;

    public TopToolBar(Context context) {
        this(context, null);
    }

    public TopToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(ContextCompat.getColor(context, R.color.app_theme_color));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        // A bar of 48dp when the layout leaves its height to the content.
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));

        leftView = new TextView(context);
        leftView.setId(R.id.top_toolbar_left);
        leftView.setText(R.string.top_toolbar_back);
        leftView.setTextColor(ContextCompat.getColor(context, R.color.white));
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.setPadding(padding, 0, padding, 0);
        // The children wrap their text and centre in the bar, so a bar that wraps its content keeps the
        // minimum height instead of taking all the room its parent offers.
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftView, leftParams);
        leftView.setOnClickListener(v -> {
            if (onLeftClickListener != null) {
                onLeftClickListener.onClick();
            }
        });

        titleView = new TextView(context);
        titleView.setId(R.id.top_toolbar_title);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.white));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        this.onLeftClickListener = onLeftClickListener;
    }

    public interface OnLeftClickListener {
        void onClick();
    }
}
