package com.eldero.android.platform.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A one-line prompt shown over the top of a list (e.g. "N new"); the caller shows it, sets its
 * content and hides it again after a while.
 */
public class TopPromptMessage extends TextView {

    public TopPromptMessage(Context context) {
        this(context, null);
    }

    public TopPromptMessage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopPromptMessage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
    }

    /**
     * @param textColorRes       colour resource of the text (0: keep)
     * @param leftIconRes        drawable left of the text (0: none)
     * @param content            the message
     * @param backgroundColorRes colour resource of the bar (0: keep)
     * @param rightIconRes       drawable right of the text (0: none)
     */
    public void setPromptContent(int textColorRes, int leftIconRes, CharSequence content, int backgroundColorRes, int rightIconRes) {
        if (textColorRes != 0) {
            setTextColor(ContextCompat.getColor(getContext(), textColorRes));
        }
        if (backgroundColorRes != 0) {
            setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColorRes));
        }
        setCompoundDrawablesWithIntrinsicBounds(leftIconRes, 0, rightIconRes, 0);
        setText(content);
    }
}
