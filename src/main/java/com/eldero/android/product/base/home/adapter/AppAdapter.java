/*
 * Backs the four-column app grid on the home screen. setData swaps in a list of column resources,
 * and each cell shows the resource name and an image that Glide loads from the category image URL.
 * A tap goes to onItemClick, which checks the resource's name or id against fixed values in order.
 * Depending on the match it opens a service screen, an info list keyed by a module id that
 * HomeFragment stored in AppConfig, a login-gated health page, or a lab screen. Any other item
 * opens its light-app URL in a shareable web view.
 */
package com.eldero.android.product.base.home.adapter;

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
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.LoginActivity;
import com.eldero.android.product.application.activity.MyWebviewShareActivity;
import com.eldero.android.product.application.activity.NHFuWuActivity;
import com.eldero.android.product.application.revise.infolist.NHNewInfoListActivity;
import com.eldero.android.product.application.revise.laboratory.LaboratoryNewActivity;
import com.eldero.android.product.application.user.UserInfo;
import com.eldero.android.product.application.user2.UserDbManager;
import com.eldero.android.product.base.column.data.ColumnParseResult;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.config.UrlBuilder;
import com.eldero.android.product.lightapp.AppWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {

  /**
   * Starts empty, so getItemCount returns 0 before setData; setData keeps the caller's list itself
   * rather than copying it.
   */
  List<ColumnParseResult.ColumnResource> data = new ArrayList<>();

  @Override
  public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    return createHolder(viewGroup, viewType);
  }

  @Override
  public void onBindViewHolder(AppViewHolder appViewHolder, int position) {
    bindHolder(appViewHolder, position);
  }

  /**
   * Replaces the whole list and redraws every cell.
   */
  public void setData(List<ColumnParseResult.ColumnResource> data) {
    this.data = data;
    notifyDataSetChanged();
  }

  public AppViewHolder createHolder(ViewGroup parent, int viewType) {
    return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_app,parent,false));
  }

  public void bindHolder(AppViewHolder holder, int position) {
    holder.title.setText(data.get(position).getResourceName());
    Glide.with(holder.itemView.getContext()).load(data.get(position).getCateimgUrl()).into(holder.icon);
    // The position is fixed when the cell is bound and is used later when the cell is clicked.
    holder.root.setOnClickListener (view -> onItemClick(position, holder, view));
  }

  private void onItemClick(int position, AppViewHolder holder, View view) {
    // Branches are tried from top to bottom, and each matches on the display name or a fixed
    // resource id; the first two open the same service screen with the item's id and name.
    if ("查询".equals(data.get(position).getResourceName()) || "97".equals(
            data.get(position)
                    .getResourceId())) {
      // The item view's context is cast to Activity, so the grid has to be inflated from an
      // activity context.
      NHFuWuActivity.start((Activity) holder.itemView.getContext(), data.get(position)
              .getResourceId(), data.get(position)
              .getResourceName());
    } else if ("支付".equals(data.get(position).getResourceName()) || "101".equals(
            data.get(position)
                    .getResourceId())) {
      NHFuWuActivity.start((Activity) holder.itemView.getContext(), data.get(position)
              .getResourceId(), data.get(position)
              .getResourceName());
    } else if ("宁海民生".equals(data.get(position).getResourceName()) || "111".equals(
            data.get(position)
                    .getResourceId())) {
      NHNewInfoListActivity.start((Activity) holder.itemView.getContext(), AppConfig.moduleIdSecond);
    } else if ("健康宁海".equals(data.get(position).getResourceName()) || "124".equals(
            data.get(position)
                    .getResourceId())) {
      // The user is read from storage on every tap rather than cached in the adapter.
      UserDbManager userDbManager = new UserDbManager();
      UserInfo user = userDbManager.findUser();
      // 未登录时先跳转登录
      if (user == null) {
        Intent intent = new Intent();
        intent.setClass(holder.itemView.getContext(), LoginActivity.class);
        holder.itemView.getContext().startActivity(intent);
        return;
      }
      // Only auth levels "2" and "3" pass; any other level shows a toast and nothing opens.
      if (!user.getAuthlevel()
              .equals("2") && !user.getAuthlevel()
              .equals("3")) {
        ToastUtils.show("请先进行实名！");
        return;
      }
      // Builds the health page URL from the user's name, id number and mobile number plus the
      // item's light-app URL.
      String healthUrl = UrlBuilder.getInstance()
              .buildRealNameQueryUrl(user.getUserName(), user.getIdnum(),
                      user.getMobile(), data.get(position).getLightappurl());
      AppWebViewActivity.start(holder.itemView.getContext(), healthUrl, data.get(position).getResourceName(),
              "0", "0");
    } else if ("视频直播".equals(data.get(position).getResourceName())) {
      NHNewInfoListActivity.start((Activity) holder.itemView.getContext(), AppConfig.moduleIdFirst);
    } else if (data.get(position).getResourceName().contains("网上实验室")) {
      Intent intent = new Intent(holder.itemView.getContext(), LaboratoryNewActivity.class);
      holder.itemView.getContext().startActivity(intent);
    } else {
      // Every other item opens its light-app URL in the share web view, titled with its resource
      // name.
      MyWebviewShareActivity.start(holder.itemView.getContext(), data.get(
              position).getLightappurl(), data.get(position).getResourceName(), "", "");
    }
  }

  @Override
  public int getItemCount() {
    return data.size();
  }
  static class AppViewHolder extends RecyclerView.ViewHolder{

    LinearLayout root;
    ImageView icon;
    TextView title;
    public AppViewHolder(View itemView) {
      super(itemView);
      root = itemView.findViewById(R.id.root);
      icon = itemView.findViewById(R.id.image);
      title = itemView.findViewById(R.id.title);
    }
  }
}
