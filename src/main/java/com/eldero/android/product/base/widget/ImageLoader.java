/*
 * Shared xUtils image options and a helper that binds a URL to an ImageView with them. Images are
 * sized to the screen width, center-cropped and decoded as ARGB_8888, GIFs are not ignored, and a
 * failed load shows a default drawable.
 */
package com.eldero.android.product.base.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.eldero.android.product.R;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ImageLoader {

    // 默认显示图片选项
    public static ImageOptions IMAGE_OPTIONS = new ImageOptions.Builder()
            .setSize(Resources.getSystem().getDisplayMetrics().widthPixels, 180)
            .setRadius(DensityUtil.dip2px(0))
            .setFailureDrawableId(R.drawable.general_default_imagebg3_2)
            .setIgnoreGif(false)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setConfig(Bitmap.Config.ARGB_8888).build();

    public static void display(String imageUrl, ImageView imageView) {
        x.image().bind(imageView, imageUrl, IMAGE_OPTIONS);
    }

}
