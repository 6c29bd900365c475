/*
 * Backs the three-column service grid on the home screen and routes taps the same way as the app
 * grid adapter, with one extra event branch. setData swaps the list, and each cell shows a name, a
 * Glide-loaded icon and a Glide-loaded image on its root view. A tap first plays a press animation
 * and is then dropped if it is a fast repeat. Otherwise it goes through an ordered chain of name
 * or id checks. These open service screens, info lists keyed by module ids that HomeFragment
 * stored in AppConfig, a login-gated health page, a lab screen, an event post or, by default, a
 * shareable web view.
 */
package com.eldero.android.product.base.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenghj.android.utilslibrary.ClickUtils;
import com.fenghj.android.utilslibrary.LogUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.event.EventBus;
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

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder>{
  /**
   * Starts empty, so getItemCount returns 0 before setData; setData keeps the caller's list itself
   * rather than copying it.
   */
  List<ColumnParseResult.ColumnResource> data = new ArrayList<>();

  @Override
  public ServiceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    return createHolder(viewGroup, viewType);
  }

  @Override
  public void onBindViewHolder(ServiceViewHolder serviceViewHolder, int position) {
    bindHolder(serviceViewHolder, position);
  }

  /**
   * Replaces the whole list and redraws every cell.
   */
  public void setData(List<ColumnParseResult.ColumnResource> data) {
    this.data = data;
    notifyDataSetChanged();
  }

  public ServiceViewHolder createHolder(ViewGroup parent, int viewType) {
    return new ServiceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_service,parent,false));
  }

  public void bindHolder(ServiceViewHolder holder, int position) {
    holder.title.setText(data.get(position).getResourceName());
    Glide.with(holder.itemView.getContext()).load(data.get(position).getCateimgUrl()).into(holder.icon);
    // The resource's spec string is passed to Glide as the image source for the root view,
    // separately from the category icon.
    Glide.with(holder.itemView.getContext()).load(data.get(position).getSpec()).into(holder.root);
    // The position is fixed when the cell is bound and is used later when the cell is clicked.
    holder.root.setOnClickListener (view -> onItemClick(holder, position, view));
  }

  private void onItemClick(ServiceViewHolder holder, int position, View view) {
    Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.home_service);
    // The animation starts before the double-click check, so a repeat tap that is dropped still
    // animates.
    holder.animLayout.startAnimation(animation);
    if (ClickUtils.isFastDoubleClick()) {
      return;
    }
    // 各按钮功能处理;
    if ("查询".equals(data.get(position).getResourceName()) || "97".equals(
            data.get(position)
                    .getResourceId())) {
      // The first two branches match on name or a fixed id and open the same service screen; the
      // item context is cast to Activity here.
      NHFuWuActivity.start((Activity) holder.itemView.getContext(), data.get(position).getResourceId(),
              data.get(position)
                      .getResourceName());
    } else if ("支付".equals(data.get(position).getResourceName()) || "101".equals(
            data.get(position)
                    .getResourceId())) {
      NHFuWuActivity.start((Activity) holder.itemView.getContext(), data.get(position).getResourceId(),
              data.get(position)
                      .getResourceName());
    } else if ("宁海民生".equals(data.get(position).getResourceName()) || "111".equals(
            data.get(position)
                    .getResourceId())) {
      // Opens the info list with the module id that HomeFragment stored for the nhperson spec.
      NHNewInfoListActivity.start((Activity) holder.itemView.getContext(), AppConfig.moduleIdSecond);
    } else if ("健康宁海".equals(data.get(position).getResourceName()) || "124".equals(
            data.get(position)
                    .getResourceId())) {
      // The user is read from storage on every tap; with no user, the tap opens login and stops.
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
    } else if ("政务动态".equals(data.get(position).getResourceName())) {
      // This item opens no screen; it only logs and posts shouye_more with value 1 on the app's
      // event bus.
      LogUtils.debug("dev", "post shouye_more==");
      EventBus.getInstance().post("shouye_more", 1);
    } else if ("视频直播".equals(data.get(position).getResourceName())) {
      // Opens the info list with the module id stored for the videoonline spec.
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
  static class ServiceViewHolder extends RecyclerView.ViewHolder{

    ImageView root;
    ImageView icon;
    TextView title;
    FrameLayout animLayout;
    public ServiceViewHolder(View itemView) {
      super(itemView);
      root = itemView.findViewById(R.id.root);
      icon = itemView.findViewById(R.id.image);
      title = itemView.findViewById(R.id.title);
      animLayout = itemView.findViewById(R.id.ani);
    }
  }
}
