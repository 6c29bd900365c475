/*
 * Supplies ViewPager pages that are bare ImageViews for InfoEntity items. With more than one item
 * the pages wrap through the items modulo their count. instantiateItem adds each new page to pages
 * and destroyItem removes it, so pages tracks the pages built and not yet destroyed or released;
 * release walks that list. With the save-flow preference on, a page gets the default drawable
 * instead of a Glide load. Taps route the item through InfoTypeRouter unless they come too fast.
 */
package com.eldero.android.product.base.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenghj.android.utilslibrary.ClickUtils;
import com.fenghj.android.utilslibrary.SpUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.InfoTypeRouter;
import com.eldero.android.product.base.infolist.InfoEntity;

import java.util.ArrayList;
import java.util.List;

public class SingleImagePagerAdapter extends PagerAdapter {
    private List<InfoEntity> items = new ArrayList<>();
    private Activity mActivity;
    private Boolean saveFlowOpen;
    /** Pages built so far, whose image loads release() clears. */
    private List<ImageView> pages = new ArrayList<>();
    public SingleImagePagerAdapter(Activity context) {
        super();
        mActivity = context;
    }

    public void setItems(List<InfoEntity> list) {
        this.items = list;
        notifyDataSetChanged();
    }
    @Override
    public void destroyItem(ViewGroup container,
                            int position, Object object) {
        container.removeView((View) object);
        // Dropping the page here keeps release from touching pages the pager has already
        // discarded.
        pages.remove(object);
    }
    @Override public int getCount() {
        // Example: 4 items give Integer.MAX_VALUE pages, and position 9 shows item 9 % 4 = 1. One
        // item gives one page; a null or empty list gives none.
        if(items!=null&&items.size()>1){
            return Integer.MAX_VALUE;
        }else if(items!=null&&items.size()==1){
            return 1;
        }else{
            return 0;
        }
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Read on every page build, so a changed preference affects only pages built after the
        // change.
        saveFlowOpen = SpUtils.getInstance().getBoolean("issetting_saveflowopen",false);
        final InfoEntity item = items.get(position % items.size());

        ImageView imageView = (ImageView) LayoutInflater.from(mActivity).inflate(R.layout.general_imageview, container, false);
        String imageurl = item.getImageurl() == null ? "" : item.getImageurl();
        String picUrl;
        // Uses the first comma-separated address with "_middle" replaced by "_source"; no address
        // counts as an empty one.
        if(imageurl.contains(",")){
            picUrl = imageurl.split(",")[0].replaceAll("_middle","_source");
        }else{
            picUrl = imageurl.replaceAll("_middle","_source");
        }

        if(!saveFlowOpen) {
            Glide.with(mActivity).load(picUrl).into(imageView);
        }else{
            // No Glide request is started here; the page just shows the default drawable.
            imageView.setImageResource(R.drawable.general_default_imagebg2_1);
        }
        imageView.setOnClickListener(v -> {
            onItemClick(item,v);
        });

        container.addView(imageView);
        // Recorded so that release can later clear this page's image load.
        pages.add(imageView);
        return imageView;
    }

    /**
     * Called when the list is hidden: cancels the image loads of the pages built so far and frees
     * their images; each keeps the default drawable until it is built again.
     */
    public void release() {
        for (ImageView page : pages) {
            Glide.with(mActivity).clear(page);
            page.setImageResource(R.drawable.general_default_imagebg2_1);
        }
        // Once the list is cleared, only pages built after this call are tracked again.
        pages.clear();
    }

    private void onItemClick(InfoEntity item, View v) {
        if(ClickUtils.isFastClick()){
            return;
        }
        InfoTypeRouter.routeInfo(mActivity, item, "");
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild its pages whenever setItems calls
        // notifyDataSetChanged.
        return POSITION_NONE;
    }
}
