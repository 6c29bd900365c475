/*
 * Feeds a ViewPager of banners built from InfoEntity items. With more than one item the page count
 * is Integer.MAX_VALUE, and each page maps back to an item by taking its position modulo the item
 * count, so swiping wraps around. Each page inflates the banner layout and loads the first image
 * address in its "_source" form through Glide, unless the stored save-flow preference is on. The
 * background is tinted with MyApplication.weekdayColorRes. Tapping a page routes its item through
 * InfoTypeRouter, and fast repeat taps are dropped.
 */
package com.eldero.android.product.base.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.fenghj.android.utilslibrary.ClickUtils;
import com.fenghj.android.utilslibrary.SpUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.InfoTypeRouter;
import com.eldero.android.product.base.infolist.InfoEntity;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    private List<InfoEntity> items = new ArrayList<>();
    private Activity mActivity;
   /**
    * Re-read from preferences in every instantiateItem, so a changed setting affects only pages
    * built afterwards.
    */
   private Boolean saveFlowOpen;

    public BannerPagerAdapter(Activity context) {
        super();
        mActivity = context;
    }

    public void setItems(List<InfoEntity> list) {
        this.items = list;
        notifyDataSetChanged();
    }
    /** 销毁item */
    @Override public void destroyItem(ViewGroup container,
            int position, Object object) {
        container.removeView((View) object);
    }
    @Override public int getCount() {
        // Example: 3 items give Integer.MAX_VALUE pages, and page 7 shows item 7 % 3 = 1. One item
        // gives a single page with no wrapping, and a null or empty list gives 0.
        if(items!=null&&items.size()>1){
            return Integer.MAX_VALUE;
        }else if(items!=null&&items.size()==1){
            return 1;
        }else{
            return 0;
        }
    }
    @Override public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        saveFlowOpen = SpUtils.getInstance().getBoolean("issetting_saveflowopen",false);
        final InfoEntity item = items.get(position % items.size());
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.banner_layout,
                container, false);
        ImageView imageView = view.findViewById(R.id.imageView);

        String imageurl = item.getImageurl();
        String picUrl = "";
        // "a_middle.jpg,b.jpg" becomes "a_source.jpg". replaceAll takes a regex, but "_middle"
        // contains no special characters.
        if(imageurl.contains(",")){
            picUrl = imageurl.split(",")[0].replaceAll("_middle","_source");
        }else{
            picUrl = imageurl.replaceAll("_middle","_source");
        }

        if(!saveFlowOpen) {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.general_default_imagebg2_1) //默认图
                    .error(R.drawable.general_default_imagebg2_1) // 加载失败图
                    .priority(Priority.HIGH).centerCrop();
            Glide.with(mActivity).load(picUrl).apply(options).into(imageView);

        }else{
            RequestOptions options = new RequestOptions().placeholder(R.drawable.general_default_imagebg2_1) //默认图
                    .error(R.drawable.general_default_imagebg2_1) // 加载失败图
                    .priority(Priority.HIGH).centerCrop();
            // With the save-flow preference on, an empty address is requested instead of picUrl,
            // so the banner's image is never fetched; the options still carry the default
            // drawable.
            Glide.with(mActivity).load("").apply(options).into(imageView);
        }
        view.setBackgroundColor(mActivity.getResources().getColor(MyApplication.weekdayColorRes));
        view.setOnClickListener(v -> {
            openArticle(item, v);
        });

        // The same view is added and returned, because isViewFromObject matches pages by identity.
        container.addView(view);
        return view;
    }

    private void openArticle(InfoEntity item, View v) {
        if(ClickUtils.isFastClick()){
            return;
        }

        InfoTypeRouter.routeInfo(mActivity, item, "");
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so setItems
        // refreshes the banners already on screen.
        return POSITION_NONE;
    }

}
