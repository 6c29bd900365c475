/*
 * Shows InfoEntity items two per list row by pairing them in order into rows; getView binds each
 * row into a left half and a right half. setItems and addItems both keep the flat item list,
 * rebuild every row from it, then refresh. Each half shows a title and its first image address in
 * a fixed 3:2 box, or the default drawable when the save-flow preference is on. Tapping a half
 * opens ArticleActivity.start2 for that item, and fast repeat taps are dropped.
 */
package com.eldero.android.product.base.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ClickUtils;
import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.SpUtils;
import com.eldero.android.platform.utils.ViewFinder;
import com.eldero.android.platform.utils.image.ImageLoader;
import com.eldero.android.product.R;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.infolist.InfoEntity;

import java.util.ArrayList;
import java.util.List;

public class TwoPicAdapter extends BaseAdapter {
    /**
     * Each inner list holds one or two items; only the last row can hold one.
     */
    private List<ArrayList<InfoEntity>> rows = new ArrayList<>();
    /**
     * Null until setItems is called, so addItems must come after setItems.
     */
    private List<InfoEntity> items;
    private Activity activity;
    private Boolean saveFlowOpen;

    public TwoPicAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Pairs items in order. Example: 5 items give 5 / 2 + 1 = 3 rows, [0,1], [2,3] and [4], with
     * only the last row single; 4 items give [0,1] and [2,3]. An empty list takes the even branch
     * and gives no rows.
     */
    private void buildRows(List<InfoEntity> list) {
        ArrayList<ArrayList<InfoEntity>> newRows = new ArrayList<>();
        if (list.size() % 2 == 0) {
            for (int i = 0; i < list.size() / 2; ++i) {
                ArrayList<InfoEntity> row = new ArrayList<>();
                row.add(list.get(i * 2));
                row.add(list.get(i * 2 + 1));
                newRows.add(row);
            }
        } else {
            for (int i = 0; i < list.size() / 2 + 1; ++i) {
                ArrayList<InfoEntity> row = new ArrayList<>();
                if (i == list.size() / 2) {
                    row.add(list.get(i * 2));
                } else {
                    row.add(list.get(i * 2));
                    row.add(list.get(i * 2 + 1));
                }
                newRows.add(row);
            }

        }

        // The new rows are assigned only once they are fully built.
        rows = newRows;
    }


    public void setItems(List<InfoEntity> itemList) {
        this.items = itemList;
        buildRows(items);
        notifyDataSetChanged();
    }
    public void addItems(List<InfoEntity> itemList) {
        // Appends into the list given to setItems, then rebuilds every row from the whole list,
        // not just the new items.
        this.items.addAll(itemList);
        buildRows(items);
        notifyDataSetChanged();
    }
    public List<InfoEntity> getItems() {
        return items;
    }
    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int i) {
        return rows.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Must be set before the loadImage calls below, which branch on it.
        saveFlowOpen = SpUtils.getInstance().getBoolean("issetting_saveflowopen",false);

        final ArrayList<InfoEntity> row = rows.get(i);

        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.infolist_item_twopic,viewGroup, false);
        }
        LinearLayout left_linear = ViewFinder.find(view, R.id.left_linear);
        LinearLayout right_linear = ViewFinder.find(view, R.id.right_linear);

        ImageView left_view = ViewFinder.find(view, R.id.left_imageView);
        ImageView right_view = ViewFinder.find(view, R.id.right_imageView);
        TextView left_tv = ViewFinder.find(view,R.id.left_tv);
        TextView right_tv = ViewFinder.find(view,R.id.right_tv);

        // Example: a 1080px screen at density 3 has 40dp = 120px, so each box is (1080 - 120) / 2
        // = 480 wide and 480 * 2 / 3 = 320 high.
        int itemWidth = (ScreenUtils.getScreenWidth()-DensityUtils.dp2px(40))/2;
        int itemHeight = itemWidth*2/3; //高度计算
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth,itemHeight);

        left_view.setLayoutParams(layoutParams);
        right_view.setLayoutParams(layoutParams);

        InfoEntity leftInfo = row.get(0);
        String leftTitle = leftInfo.getInfotitle();
        String leftImg = firstImageUrl(leftInfo.getImageurl());

        left_tv.setText(leftTitle);

        loadImage(left_view,leftImg);

        //只有左图
        if(row.size() == 1){
            // INVISIBLE, unlike GONE, keeps the right half's space, so the left half keeps its
            // position and size in a single-item row.
            right_linear.setVisibility(View.INVISIBLE);
        }else if(row.size()==2){//左右都有
            right_linear.setVisibility(View.VISIBLE);

            InfoEntity rightInfo= row.get(1);
            String rightTitle = rightInfo.getInfotitle();
            String rightImg = firstImageUrl(rightInfo.getImageurl());

            right_tv.setText(rightTitle);
            loadImage(right_view,rightImg);

            // Reset on every bind because recycled row views would otherwise keep the previous
            // row's listener.
            right_linear.setOnClickListener(v -> {
                openRightArticle(rightInfo,v);
            });
        }
        // Also set on every bind, so a recycled row opens its current left item.
        left_linear.setOnClickListener(v -> {
            openLeftArticle(leftInfo,v);
        });



        return view;
    }

    private void openRightArticle(InfoEntity rightInfo, View v) {
        if(ClickUtils.isFastClick()){
            return;
        }

        ArticleActivity.start2(activity, rightInfo,"");
    }

    private void openLeftArticle(InfoEntity leftInfo, View v) {
        if(ClickUtils.isFastClick()){
            return;
        }
        ArticleActivity.start2(activity, leftInfo,"");
    }

    private String firstImageUrl(String imageurl) {

        // A null or empty address yields "", which is then passed to the loader.
        if(imageurl == null || "".equals(imageurl)) return "";

        if(imageurl.contains(",")){
            // "a.jpg,b.jpg" gives "a.jpg".
            return imageurl.split(",")[0];
        }else{
            return imageurl;
        }

    }


    /**
     * Depends on saveFlowOpen having been refreshed by getView before it is called.
     */
    private void loadImage(ImageView imageView, final String imgurl) {
        if(!saveFlowOpen) {
            new ImageLoader().into(imageView).load(imgurl).placeholder(R.drawable.general_default_imagebg3_2).error(R.drawable.general_default_imagebg3_2).show();
        }else {
            // No image request is made; the box just shows the default drawable.
            imageView.setImageResource(R.drawable.general_default_imagebg3_2);
        }
    }
}
