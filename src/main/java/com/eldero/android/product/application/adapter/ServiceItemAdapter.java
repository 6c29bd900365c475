/*
 * Supplies service-item cells to an AdapterView. Each cell shows the resource name and an icon
 * that Glide loads from getSpec. Tapping "健康宁海", or id "124", needs a stored user whose auth level
 * is "2" or "3", and then opens AppWebViewActivity with a query URL built from that user's
 * details. Every other item opens its lightapp URL directly in AppWebViewActivity. The user is
 * looked up at each click.
 */
package com.eldero.android.product.application.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.LoginActivity;
import com.eldero.android.product.application.user.UserInfo;
import com.eldero.android.product.application.user2.UserDbManager;
import com.eldero.android.product.base.column.data.ColumnParseResult.ColumnResource;
import com.eldero.android.product.config.UrlBuilder;
import com.eldero.android.product.lightapp.AppWebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务布局的item的适配器
 */
public class ServiceItemAdapter extends BaseAdapter {

    /**
     * The empty list is replaced at once by the constructor argument.
     */
    private List<ColumnResource> items = new ArrayList<>();
    private Context context;
    public ServiceItemAdapter(List<ColumnResource> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Replaces the list reference and redraws.
     */
    public void setItems(List<ColumnResource> items) {
        this.items = items;
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ColumnResource resource = items.get(position);
        ServiceItemViewHolder viewHolder = null;
        // Uses the tag as a view holder: only new rows are inflated and searched, and recycled
        // rows reuse the stored views.
        if (convertView == null) {
            viewHolder = new ServiceItemViewHolder();
            // It inflates with a null parent, so the layout_ attributes on the layout's root are
            // not applied against the grid.
            convertView = LayoutInflater.from(context).inflate(R.layout.service_item,
                    null);
            viewHolder.rootView = (RelativeLayout) convertView
                    .findViewById(R.id.rl_fuwu_item);
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.infolist_item_title_fuwu);
            viewHolder.iconView = (ImageView) convertView
                    .findViewById(R.id.im_fuwu_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ServiceItemViewHolder) convertView.getTag();
        }
        viewHolder.nameView.setText(resource.getResourceName());
        // getSpec is used as the icon URL, not a category image URL.
        Glide.with(context).load(resource.getSpec())
                .into(viewHolder.iconView);
        // The listener is replaced on every bind and captures the resource for this position.
        viewHolder.rootView.setOnClickListener(view -> handleClick(resource, view));


        // Every returned row is set visible, whatever state a recycled view had.
        convertView.setVisibility(View.VISIBLE);
        return convertView;
    }

    private void handleClick(ColumnResource resource, View view) {
        // The user is looked up at each click, so a login that happened after this adapter was
        // built is seen.
        UserDbManager userDbManager = new UserDbManager(context, new Handler());
        UserInfo user = userDbManager.findUser();
        // Matches by name or id, like the "健康宁海" branch in AppGridAdapter.
        if ("健康宁海".equals(resource.getResourceName()) || "124".equals(resource.getResourceId())) { // 健康宁海
            if (user == null) {
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                context.startActivity(intent);
            } else {
                // Any auth level other than "2" or "3" only shows the toast. getAuthlevel must not
                // be null here.
                if (user.getAuthlevel().equals("2") || user.getAuthlevel().equals("3")) {
                    String url = UrlBuilder.getInstance().buildRealNameQueryUrl(user.getUserName(), user.getIdnum(), user.getMobile(), resource.getLightappurl());
                    AppWebViewActivity.start(context, url, resource.getResourceName(), "0", "0");
                } else {
                    ToastUtils.showShort("请先进行实名！");
                }
            }
        } else {
            // The fallback goes to AppWebViewActivity with the raw lightapp URL and no login
            // check.
            AppWebViewActivity.start(context, resource.getLightappurl(), resource.getResourceName(), "0", "0");
        }
    }

    class ServiceItemViewHolder {
        RelativeLayout rootView;
        TextView nameView;
        ImageView iconView;
    }
}
