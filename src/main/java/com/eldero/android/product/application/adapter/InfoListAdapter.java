/*
 * Builds rows for a list of InfoEntity items and chooses one of two layouts by list type. Type
 * "301" shows the title, a formatted time and the source, and colours the title by read state.
 * Every other type shows the title and the subtext. Both layouts paint the row and its content
 * area with MyApplication.weekdayColorRes. setItems replaces the list, and addItems appends to the
 * current one.
 */
package com.eldero.android.product.application.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.StringUtils2;
import com.fenghj.android.utilslibrary.TimeUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.infolist.InfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息列表页适配器
 */
@SuppressLint("NewApi")
public class InfoListAdapter extends BaseAdapter {

    /**
     * Starts empty and not null, so getCount returns 0 before setItems is called.
     */
    private List<InfoEntity> items = new ArrayList<>();
    private Activity activity;

    public InfoListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list reference, so a later addItems also grows the caller's list.
     */
    public void setItems(List<InfoEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Appends into whichever list was last set, then redraws.
     */
    public void addItems(List<InfoEntity> items) {
        this.items.addAll(items);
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
        // The position doubles as the id, so ids do not follow an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InfoEntity info = items.get(position);
        String infoTitle = info.getInfotitle();
        String time = "";
        // An empty time leaves the text blank. Otherwise the string is parsed as a long, and a
        // non-numeric value throws NumberFormatException.
        if (!StringUtils2.isEmpty(info.getTime())) {
            time = TimeUtils.formatTime(Long.parseLong(info.getTime()));
        }
        boolean isRead = info.isRead();
        String source = info.getSource();
        // 301 类型
        if ("301".equals(info.getListType())) {
            ListViewHolder holder = new ListViewHolder();
            // A fresh view is inflated on every call, whatever convertView holds, so each row is
            // built anew. The holder set as its tag is not read back.
            convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_tzgg, parent, false);
            convertView.setBackgroundColor(activity.getResources().getColor(MyApplication.weekdayColorRes));
            RelativeLayout commonBg = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            commonBg.setBackgroundColor(activity.getResources().getColor(MyApplication.weekdayColorRes));
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.source = (TextView) convertView.findViewById(R.id.source);
            convertView.setTag(holder);
            holder.time.setText(time);
            holder.title.setText(infoTitle);
            holder.source.setText(source);
            // 设置阅读状态
            if (isRead) {
                // Read items get list_title_isread and unread items get list_title_color; both are
                // set explicitly, so no colour carries over.
                holder.title.setTextColor(ContextCompat.getColor(activity, R.color.list_title_isread));
            } else {
                holder.title.setTextColor(ContextCompat.getColor(activity, R.color.list_title_color));
            }
        } else {
            DefaultViewHolder holder = new DefaultViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.infolist_item_nhdefault, parent, false);
            RelativeLayout commonBg = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            commonBg.setBackgroundColor(activity.getResources().getColor(MyApplication.weekdayColorRes));
            convertView.setBackgroundColor(activity.getResources().getColor(MyApplication.weekdayColorRes));
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.source = (TextView) convertView.findViewById(R.id.infolist_item_source);
            holder.title.setText(infoTitle);
            // The default layout's source field shows getTitleSubtext, not getSource.
            holder.source.setText(info.getTitleSubtext());
        }

        return convertView;
    }

    // 301 类型
    private class ListViewHolder {
        private TextView title = null;
        private TextView time = null;
        private TextView source = null;
        private View rootView = null;
    }

    // 默认类型
    private class DefaultViewHolder {
        private TextView title = null;
        private TextView time = null;
        private TextView source = null;
        private ImageView image = null;
        private View rootView = null;
    }

    /**
     * Reports two view types, one for each layout above.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
