/*
 * Modal loading dialog that shows an animated image and a fixed loading message. onCreate sets the
 * layout and looks up its views. show calls super.show first because the first show runs onCreate,
 * so the views exist before the animation starts and the text is set. The animation restarts on
 * every show.
 */
package com.eldero.android.product.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.product.R;

public class WaitDialog extends Dialog {
    private TextView messageView;
    /**
     * Only this default text is ever shown, since nothing in the class assigns message again.
     */
    private String message = "加载中...";
    private ImageView loadingImage;
    private Context context;

    public WaitDialog(Context context) {
        super(context, R.style.normal_dialog);
        this.context = context;
    }

    private void findViews() {
        messageView = findViewById(R.id.dialog_wait_content);
        loadingImage = findViewById(R.id.img_load);
    }

    private void startLoadingAnimation() {
        Animation loadingImageAnimation = AnimationUtils.loadAnimation(context, R.anim.whirl_image_animation);
        // Replaces any interpolator from the animation resource with a constant rate.
        loadingImageAnimation.setInterpolator(new LinearInterpolator());
        loadingImage.startAnimation(loadingImageAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wait_dialog_layout);
        findViews();
    }

    @Override
    public void show() {
        super.show();
        startLoadingAnimation();
        messageView.setText(message);
    }
}
