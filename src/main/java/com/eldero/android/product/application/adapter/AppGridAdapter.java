/*
 * Shows the child resources of one parent column as a grid of icon-and-name cells, and opens a
 * different screen for each tapped cell. The item list comes from ColumnRepository, and the user
 * comes from UserDbManager; both are read once, when the adapter is built. onItemClick matches
 * each item by name or by id. "查询" and "支付" open NHFuWuActivity. "宁海民生" and "健康宁海" first need a
 * stored user whose auth level is "2" or "3", and then open AppWebViewActivity with a URL built
 * from that user's details. Every other item opens WebviewActivity with its raw lightapp URL.
 */
package com.eldero.android.product.application.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.LoginActivity;
import com.eldero.android.product.application.activity.NHFuWuActivity;
import com.eldero.android.product.application.user.UserInfo;
import com.eldero.android.product.application.user2.UserDbManager;
import com.eldero.android.product.base.column.data.ColumnParseResult.ColumnResource;
import com.eldero.android.product.base.column.data.ColumnRepository;
import com.eldero.android.product.config.UrlBuilder;
import com.eldero.android.product.lightapp.AppWebViewActivity;

import java.util.List;

/**
 * 应用小图标列表的适配器
 */
public class AppGridAdapter extends RecyclerView.Adapter<AppGridAdapter.AppViewHolder> {
    /**
     * Filled only in the constructor and never replaced, so the grid's content is fixed for the
     * adapter's lifetime.
     */
    List<ColumnResource> items;
    ColumnRepository dataSource = new ColumnRepository();
    /**
     * Looked up once, when the field is initialised, so a login that happens later is not seen
     * until a new adapter is created. A null value sends the gated items to LoginActivity.
     */
    UserInfo user = new UserDbManager().findUser();

    public AppGridAdapter(String parentId) {
        items = dataSource.queryParentResources(parentId);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing the parent
        // still lets the layout's own size parameters apply.
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).getResourceName());
        Glide.with(holder.itemView.getContext()).asBitmap().load(items.get(position).getCateimgUrl()).into(holder.icon);
        // The listener is replaced on every bind because holders are recycled. It captures the
        // position given to this bind.
        holder.rootView.setOnClickListener((View view)->{
            onItemClick(position, holder, view);
        });
    }

    /**
     * The branches are tested top to bottom and the first match wins, either by name or by id. For
     * example, an item named "支付" whose id is "97" takes the first branch.
     */
    private void onItemClick(int position, AppViewHolder holder, View view) {
        if ("查询".equals(items.get(position).getResourceName()) || "97".equals(items.get(position).getResourceId())) { // 查询
            // The cast needs the hosting context to be an Activity; any other context would throw
            // ClassCastException.
            NHFuWuActivity.start((Activity) holder.itemView.getContext(), items.get(position).getResourceId(), items.get(position).getResourceName());
        } else if ("支付".equals(items.get(position).getResourceName()) || "101".equals(items.get(position).getResourceId())) {
            NHFuWuActivity.start((Activity) holder.itemView.getContext(), items.get(position).getResourceId(), items.get(position).getResourceName());
        } else if ("宁海民生".equals(items.get(position).getResourceName()) || "111".equals(items.get(position).getResourceId())) { // 宁海民生
            // With no stored user, only the login screen opens and no web page is built.
            if (user == null) {
                Intent intent = new Intent();
                intent.setClass(holder.itemView.getContext(), LoginActivity.class);
                holder.itemView.getContext().startActivity(intent);
            } else {
                // Any auth level other than "2" or "3" stops here with a toast. getAuthlevel must
                // not return null, or equals throws.
                if (user.getAuthlevel().equals("2") || user.getAuthlevel().equals("3")) {
                    // This branch uses buildRealNameAuthUrl, while the "健康宁海" branch uses
                    // buildRealNameQueryUrl; both take the same user fields and the item's
                    // lightapp URL.
                    String url = UrlBuilder.getInstance().buildRealNameAuthUrl(user.getUserName(), user.getIdnum(), user.getMobile(), items.get(position).getLightappurl());
                    // 用户信息拼接在地址中
                    AppWebViewActivity.start(holder.itemView.getContext(), url, items.get(position).getResourceName(), "0", "0");
                } else {
                    ToastUtils.showShort("请先进行实名！");
                }
            }
        } else if ("健康宁海".equals(items.get(position).getResourceName()) || "124".equals(items.get(position).getResourceId())) { // 健康宁海
            if (user == null) {
                Intent intent = new Intent();
                intent.setClass(holder.itemView.getContext(), LoginActivity.class);
                holder.itemView.getContext().startActivity(intent);
            } else {
                if (user.getAuthlevel().equals("2") || user.getAuthlevel().equals("3")) {
                    String url = UrlBuilder.getInstance().buildRealNameQueryUrl(user.getUserName(), user.getIdnum(), user.getMobile(), items.get(position).getLightappurl());
                    AppWebViewActivity.start(holder.itemView.getContext(), url, items.get(position).getResourceName(), "0", "0");
                } else {
                    ToastUtils.showShort("请先进行实名！");
                }
            }
        } else {
            // The fallback opens the item's lightapp URL unchanged in WebviewActivity, with no
            // login check.
            WebviewActivity.start(holder.itemView.getContext(), items.get(position).getLightappurl(), items.get(position).getResourceName(), "0", "0");
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the icon, name and clickable root once per inflated row, so binds do not search the
     * view tree again.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameView;
        LinearLayout rootView;
        public AppViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.image);
            nameView = (TextView) view.findViewById(R.id.title);
            rootView = (LinearLayout) view.findViewById(R.id.root_view);
        }
    }
}
