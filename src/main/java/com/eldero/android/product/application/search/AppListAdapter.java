/*
 * Shows matching light apps as title-and-icon rows inside a vlayout DelegateAdapter and opens the
 * tapped app in AppWebViewActivity. Two apps, matched by a fixed name or a fixed resource id, need
 * a logged-in user with auth level "2" or "3": such a user gets a URL built from their name, id
 * number, mobile and the app's URL, while others are sent to LoginActivity or shown a toast asking
 * for real-name verification first. Every other app opens its light-app URL directly.
 */
package com.eldero.android.product.application.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.LoginActivity;
import com.eldero.android.product.application.user.UserInfo;
import com.eldero.android.product.application.user2.UserDbManager;
import com.eldero.android.product.base.column.data.ColumnParseResult;
import com.eldero.android.product.config.UrlBuilder;
import com.eldero.android.product.lightapp.AppWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends DelegateAdapter.Adapter<AppListAdapter.AppViewHolder> {

    private Activity activity;
    private List<ColumnParseResult.ColumnResource> items;

    public AppListAdapter(Activity activity) {

        // Starts empty so getItemCount works before setItems is called.
        items = new ArrayList<>();
        this.activity = activity;
    }

    public void setItems(List<ColumnParseResult.ColumnResource> items) {
        // Keeps the caller's list by reference and redraws every row; later changes to that list
        // show only after another notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // One plain vertical column for this section of the combined list.
        return new LinearLayoutHelper();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.search_zixun, parent, false);
        return new AppViewHolder(view);
    }

    /**
     * Caches the row's title, icon and clickable root so binding does no view lookups.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView iconView;
        RelativeLayout rootLayout;

        public AppViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_info_title);
            iconView = itemView.findViewById(R.id.im_icon);
            rootLayout = itemView.findViewById(R.id.root);
        }
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        //设置基本属性
        holder.titleView.setText(items.get(position).getResourceName());
        Glide.with(activity).load(items.get(position).getCateimgUrl()).into(holder.iconView);

        // The user is read from the database at tap time, not at bind time, so a login or logout
        // after the row was drawn is already taken into account.
        holder.rootLayout.setOnClickListener(v -> {
            UserInfo userInfo = new UserDbManager().findUser();
            // Either the name or the id selects this branch, so a renamed resource with the same
            // id still requires login.
            if ("宁海民生".equals(items.get(position).getResourceName()) || "111".equals(items.get(position).getResourceId())) {
                if (userInfo == null) {
                    Intent intent = new Intent();
                    intent.setClass(activity, LoginActivity.class);
                    activity.startActivity(intent);
                } else {
                    // Only auth levels "2" and "3" pass; any other level, including an empty
                    // string, ends at the toast below.
                    if (userInfo.getAuthlevel().equals("2")
                            || userInfo.getAuthlevel().equals("3")) {
                        String url = UrlBuilder.getInstance().buildRealNameQueryUrl(userInfo.getUserName(), userInfo.getIdnum(),
                                userInfo.getMobile(), items.get(position).getLightappurl());
                        AppWebViewActivity.start(activity, url, items.get(position).getResourceName(), "0", "0");
                    } else {
                        ToastUtils.showMessage("请先进行实名！");
                    }
                }
            } else if ("健康宁海".equals(items.get(position).getResourceName()) || "124".equals(items.get(position).getResourceId())) {
                if (userInfo == null) {
                    Intent intent = new Intent();
                    intent.setClass(activity, LoginActivity.class);
                    activity.startActivity(intent);
                } else {
                    if (!userInfo.getAuthlevel().equals("2")
                            && !userInfo.getAuthlevel().equals("3")) {
                        ToastUtils.showMessage("请先进行实名！");
                    } else {
                        String url = UrlBuilder.getInstance().buildRealNameQueryUrl(userInfo.getUserName(), userInfo.getIdnum(),
                                userInfo.getMobile(), items.get(position).getLightappurl());
                        AppWebViewActivity.start(activity, url, items.get(position).getResourceName(), "0", "0");
                    }
                }
            } else {
                // No login check here; the stored URL and name are passed as they are.
                AppWebViewActivity.start(activity, items.get(position).getLightappurl(), items.get(position).getResourceName(), "0", "0");
            }
        });
    }
}
