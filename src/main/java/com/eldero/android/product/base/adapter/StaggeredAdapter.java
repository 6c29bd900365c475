/*
 * Binds InfoEntity items to cells of a staggered grid. Each cell shows a title and, when an image
 * address exists and the save-flow preference is off, a picture whose height follows the loaded
 * image's aspect ratio. Cells are recycled through convertView, so each bind resets the picture's
 * visibility, the click listener and the loaded image. A tap opens the item through InfoTypeRouter
 * using the parent's context.
 */
package com.eldero.android.product.base.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.SpUtils;
import com.eldero.android.platform.utils.ViewFinder;
import com.eldero.android.platform.utils.image.ImageLoader;
import com.eldero.android.product.R;
import com.eldero.android.product.base.InfoTypeRouter;
import com.eldero.android.product.base.infolist.InfoEntity;

import java.util.ArrayList;
import java.util.List;

public class StaggeredAdapter extends BaseAdapter {
    private List<InfoEntity> items = new ArrayList<>();
    private Activity activity;
    /**
     * Refreshed from preferences at the start of each getView.
     */
    private Boolean saveFlowOpen;
    public StaggeredAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<InfoEntity> mList) {
        this.items = mList;
        notifyDataSetChanged();
    }

    public void addItems(List<InfoEntity> mList) {
        items.addAll(mList);
        notifyDataSetChanged();
    }

    public List<InfoEntity> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        saveFlowOpen = SpUtils.getInstance().getBoolean("issetting_saveflowopen",false);

        final InfoEntity item = items.get(position);
        String title = item.getInfotitle();
        String imgurl = item.getImageurl();

        // imgurl ends up as either the first comma-separated address or "". It is "" when the
        // address is null or empty, or when the save-flow preference is on; for example,
        // "a.jpg,b.jpg" gives "a.jpg".
        if(!saveFlowOpen) {
            if (imgurl != null && !"".equals(imgurl)) {
                imgurl = imgurl.contains(",") ? imgurl.split(",")[0] : imgurl;
            } else {
                imgurl = "";
            }
        }else{
            imgurl = "";
        }

        if (convertView == null) {
            // With a null root, the layout_ attributes on the inflated root view are not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infolist_staggered_item, null);
        }

        final ImageView pic =  ViewFinder.find(convertView, R.id.news_pic);
        TextView textView = ViewFinder.find(convertView, R.id.news_title);

        textView.setText(title);
        // The listener is replaced on every bind, so a recycled cell opens its current item and
        // not the one it showed before.
        convertView.setOnClickListener(v -> {
            openArticle(parent,item,v);
        });
        // A GONE picture takes no space, so a cell without an image shrinks to just its title.
        if("".equals(imgurl)){
            pic.setVisibility(View.GONE);
        }else{
            pic.setVisibility(View.VISIBLE);
            // Requests the "_big" variant: "x_middle.jpg" becomes "x_big.jpg". replace is literal
            // and changes every occurrence.
            new ImageLoader().into(pic).load(imgurl.replace("_middle","_big")).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {

                    // Returning false leaves failure handling to the image loader as usual.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource){
                    // The width is half of the screen width minus 30dp, and the height keeps the
                    // image's ratio. Example: a 1080px screen at density 3 gives (1080 - 90) / 2 =
                    // 495, and a 600x400 image gives 495 * 400 / 600 = 330. Integer division
                    // truncates.
                    int itemWidth = (ScreenUtils.getScreenWidth()-DensityUtils.dp2px(30))/2;
                    int itemHeight = itemWidth*drawable.getIntrinsicHeight()/drawable.getIntrinsicWidth();
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth,itemHeight);
                    pic.setLayoutParams(layoutParams);
                    // Returning false lets the loader still put the drawable into pic.
                    return false;
                }
            }).show();
        }

        return convertView;
    }

    /**
     * Static and uses the parent's context, so it needs no adapter state.
     */
    private static void openArticle(ViewGroup parent, InfoEntity item, View v){
        if(com.fenghj.android.utilslibrary.ClickUtils.isFastClick()){
            return;
        }

        InfoTypeRouter.routeInfo(parent.getContext(), item, "");

    }
}
