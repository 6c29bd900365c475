/*
 * Creates its dialog only through the nested Builder: callers chain setters, then show() builds
 * the view tree in code, shows it and returns the dialog. Because the constructor and build() are
 * private, no dialog exists before show(), and every one is shown at once. The layout is a
 * horizontal row of a progress bar and a text line, coloured by the chosen style.
 */
package com.eldero.android.product.application.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.product.R;

/**
 * A waiting dialog set up through its Builder: style, message, progress kind and cancelability.
 */
public class LoadingDialog2 extends Dialog {

    private LoadingDialog2(Context context) {
        super(context, R.style.normal_dialog);
    }

    public static class Builder {
        private final Context context;
        /**
         * Defaults: light style, empty text, spinner, max 0 and cancelable. So new
         * Builder(ctx).show() gives a light panel with a bare spinner that back or an outside tap
         * closes.
         */
        private DialogStyle style = DialogStyle.LIGHT;
        private CharSequence content = "";
        private boolean indeterminate = true;
        private int max = 0;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setStyle(DialogStyle style) {
            this.style = style;
            return this;
        }

        /**
         * Accepts only a string resource, resolved at once with the builder's context.
         */
        public Builder setContent(int contentRes) {
            this.content = context.getString(contentRes);
            return this;
        }

        /**
         * An indeterminate spinner, or a bar that fills up to max.
         */
        public Builder setProgress(boolean indeterminate, int max) {
            this.indeterminate = indeterminate;
            this.max = max;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        private LoadingDialog2 build() {
            LoadingDialog2 dialog = new LoadingDialog2(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(padding, padding, padding, padding);
            int background;
            int textColor;
            // Only LIGHT exists, and the default branch shares its colours, so every style ends as
            // a white panel with loading_dialog_light_text text.
            switch (style) {
                case LIGHT:
                default:
                    background = R.color.white;
                    textColor = R.color.loading_dialog_light_text;
                    break;
            }
            layout.setBackgroundColor(ContextCompat.getColor(context, background));
            ProgressBar progressBar;
            if (indeterminate) {
                progressBar = new ProgressBar(context);
            } else {
                // The non-indeterminate case uses the platform horizontal style, and max sets the
                // top of its range, e.g. 100 for a percentage.
                progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
                progressBar.setMax(max);
            }
            layout.addView(progressBar);
            TextView contentView = new TextView(context);
            contentView.setId(R.id.loading_dialog_message);
            contentView.setText(content);
            contentView.setTextColor(ContextCompat.getColor(context, textColor));
            // Full padding on the left only, which puts 16 dp between the bar and the text.
            contentView.setPadding(padding, 0, 0, 0);
            layout.addView(contentView);
            dialog.setContentView(layout);
            // One flag drives both back-key and outside-touch cancel, unlike LoadingDialog's
            // two-flag setter.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }

        public LoadingDialog2 show() {
            LoadingDialog2 dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
