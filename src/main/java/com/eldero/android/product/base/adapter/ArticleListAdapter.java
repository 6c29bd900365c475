/*
 * Binds a list of InfoEntity items to list rows. Each row uses one of two layouts: a layout with a
 * left picture when the item's first image address is usable, or a text-only title-and-time layout
 * otherwise. setItems swaps in a new backing list and addItems appends to it, and both refresh the
 * list; getView reads that list by position. getView inflates a new row and a new holder tag on
 * every call. Read items get their own title color.
 */
package com.eldero.android.product.base.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.StringUtils2;
import com.fenghj.android.utilslibrary.TimeUtils;
import com.eldero.android.platform.utils.image.ImageLoader;
import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.InfoEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ArticleListAdapter extends BaseAdapter {
    /**
     * Starts empty. After setItems it is the caller's own list, so a later addItems appends into
     * that caller-owned list. setItems expects a non-null list, since getCount calls size() on it.
     */
    private List<InfoEntity> items = new ArrayList<>();
    private Activity activity;

    public ArticleListAdapter(Activity activity) {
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
        // The id is just the position, so an item's id changes if items are inserted before it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, one for each of the two row layouts that getView inflates.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        InfoEntity item = items.get(position);
        String title = item.getInfotitle();
        // The time stays empty when the item has no time. Otherwise the string is parsed as a long
        // before formatting, so a non-numeric time throws NumberFormatException.
        String time = "";
        if(!StringUtils2.isEmpty(item.getTime())){
            time = TimeUtils.formatDate(Long.parseLong(item.getTime()));
        }

        // Only the first comma-separated address is used: "a.jpg,b.jpg" gives "a.jpg", and ""
        // gives "". getImageurl must not return null here.
        String imgurl = item.getImageurl().split(",")[0];
        boolean isread = item.isRead();
        String source = item.getSource();

        // The picture layout is chosen only when the first address is neither empty nor "?". Every
        // other item falls to the text-only layout.
        if (!imgurl.equals("") && !imgurl.equals("?")) {
            LeftPicViewHolder viewHolder = new LeftPicViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.infolist_item_leftpic, parent, false);


            viewHolder.titleView = view.findViewById(R.id.infolist_item_title);
            viewHolder.timeView = view.findViewById(R.id.infolist_item_time);
            viewHolder.sourceView = view.findViewById(R.id.infolist_item_source);
            viewHolder.imageView = view.findViewById(R.id.infolist_item_image);
            viewHolder.divider = view.findViewById(R.id.view);
            view.setTag(viewHolder);

            viewHolder.timeView.setText(time);
            viewHolder.titleView.setText(title);
            viewHolder.sourceView.setText(source);
            // The divider is made visible only for a non-empty source; otherwise it keeps the
            // layout's default visibility. source must not be null.
            if(!source.equals("")){
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
            if (isread) {
                viewHolder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
            } else {
                viewHolder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
            }
            loadImage(viewHolder.imageView, imgurl);
        } else {

            // The text-only layout uses different view ids (title, time, source) from the picture
            // layout.
            TitleTimeViewHolder viewHolder = new TitleTimeViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.infolist_item_titletime, parent, false);
            viewHolder.titleView = view.findViewById(R.id.title);
            viewHolder.timeView = view.findViewById(R.id.time);
            viewHolder.sourceView = view.findViewById(R.id.source);
            viewHolder.divider = view.findViewById(R.id.view);
            view.setTag(viewHolder);
            viewHolder.timeView.setText(time);
            viewHolder.titleView.setText(title);
            viewHolder.sourceView.setText(source);
            if(!source.equals("")){
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
            if (isread) {
                viewHolder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
            } else {
                viewHolder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
            }
        }

        return view;
    }

    /**
     * The same default drawable serves as both placeholder and error image, so the picture slot
     * shows it while loading and when loading fails.
     */
    private void loadImage(ImageView imageView, final String imgurl) {
        new ImageLoader().into(imageView).load(imgurl).placeholder(R.drawable.general_default_imagebg3_2).error(R.drawable.general_default_imagebg3_2).show();
    }


    /**
     * Holder types are attached to each row as its tag; getView builds a new one on each call.
     */
    private class LeftPicViewHolder {
        private TextView titleView = null;
        private TextView timeView = null;
        private TextView sourceView = null;
        private ImageView imageView = null;
        private View divider = null;
    }

    private class TitleTimeViewHolder {
        private TextView titleView = null;
        private TextView timeView = null;
        private TextView sourceView = null;
        private View divider = null;
    }
}
