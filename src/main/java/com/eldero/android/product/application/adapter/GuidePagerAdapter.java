/*
 * Backs a ViewPager with four fixed guide images. It inflates one ImageView per page and removes
 * that view when the pager destroys the page. The page view itself serves as the page key, which
 * isViewFromObject relies on.
 */
package com.eldero.android.product.application.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.product.R;

/**
 * 用于引导页面的适配器
 */
public class GuidePagerAdapter extends PagerAdapter {

    private Context context;
    // 图片数组
    private int[] guideImages = {R.drawable.guide0, R.drawable.guide1, R.drawable.guide2, R.drawable.guide3};

    public GuidePagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the backing array itself, not a copy, so changes a caller makes to it alter the
     * images shown.
     */
    public int[] getGuideImages() {
        return guideImages;
    }

    @Override
    public int getCount() {
        return guideImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Compares by identity, because instantiateItem returns the very view it added.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView;
        // 获取图片视图
        imageView = (ImageView) LayoutInflater.from(context).inflate(
                R.layout.general_imageview, container, false);

        imageView.setImageResource(guideImages[position]);

        // The inflate call used attachToRoot false, so the view is added here exactly once.
        container.addView(imageView);
        return imageView;
    }

}
