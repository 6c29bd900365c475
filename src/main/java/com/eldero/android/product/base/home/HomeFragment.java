/*
 * Builds the home screen as a header view placed inside a pull-to-refresh scroll view. The header
 * holds a banner with a title and dots that scrolls on its own and is half as tall as the screen
 * is wide, plus a three-column service grid, a four-column app grid and a notice flipper. initData
 * and onRefresh both ask the presenter to refresh the columns for the parid argument. showColumns
 * then dispatches each returned resource by its spec: some specs trigger more requests, and others
 * store module ids in static AppConfig fields that the grid adapters read when an item is tapped.
 * The other show callbacks fill the banner, grids and flipper, and the refreshing flag carries
 * state from onRefresh into showArticleList.
 */
package com.eldero.android.product.base.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fenghj.android.utilslibrary.BarUtils;
import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.SpUtils;
import com.eldero.android.platform.anim.transformer.BannerPageTransformer;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.application.user.UserInfo;
import com.eldero.android.product.application.user2.UserDbManager;
import com.eldero.android.product.base.InfoTypeRouter;
import com.eldero.android.product.base.column.data.ColumnParseResult;
import com.eldero.android.product.base.home.adapter.AppAdapter;
import com.eldero.android.product.base.home.adapter.ServiceAdapter;
import com.eldero.android.product.base.column.presenter.ColumnContract;
import com.eldero.android.product.base.column.presenter.ColumnPresenterImpl;
import com.eldero.android.product.base.adapter.BannerPagerAdapter;
import com.eldero.android.product.base.infolist.InfoEntity;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.lightapp.AppWebViewActivity;
import com.eldero.android.product.view.PolicyDialog;
import com.eldero.android.product.view.XScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.view.annotation.ViewInject;

public class HomeFragment extends BaseFragment<ColumnContract.ColumnPresenter> implements View.OnClickListener, ColumnContract.ColumnView,
        XScrollView.IXScrollViewListener {

  private AutoScrollViewPager bannerPager;
  private TextView bannerTitle;
  private LinearLayout dotsLayout;
  private RecyclerView serviceList;
  private RecyclerView appList;
  /**
   * One indicator per banner, rebuilt by initBannerDots; trailing entries stay null if the
   * activity went away while they were being built.
   */
  private ImageView[] dots;
  /**
   * Last position reported by onPageScrolled; it can exceed the banner count, so every use reduces
   * it modulo bannerList.size().
   */
  private int bannerIndex = 0;
  private BannerPagerAdapter bannerAdapter;
  private List<InfoEntity> bannerList = new ArrayList<>();
  /**
   * Resource id of the hotApp column, set in showColumns and compared in showSubColumns to send
   * that reply to the service grid; empty until the hotApp spec is seen.
   */
  private String hotAppId = "";

  @ViewInject(R.id.scrollView)
  private XScrollView scrollView;
  private String parId;
  private ViewFlipper noticeFlipper;
  private UserDbManager userService;
  private UserInfo user;
  /**
   * True from onRefresh until the next showArticleList, which then keeps the banner on its current
   * page instead of jumping to position 3.
   */
  private boolean refreshing = false;


  @Override
  protected int getLayoutId() {
    return R.layout.fristfragment;
  }

  /**
   * Stores parid under the "parid" key; initData reads it back with an empty-string default.
   */
  public static HomeFragment newInstance(String parid) {
    Bundle args = new Bundle();
    args.putString("parid", parid);
    HomeFragment fragment = new HomeFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected void initView() {
    // The dialog shows on every initView until the user agrees, since only onAgree writes
    // agree_policy as true.
    if (!SpUtils.getInstance()
            .getBoolean("agree_policy", false)) {
      showPolicyDialog();
    }

    // Created here and used again in onResume to reload the user each time the fragment resumes.
    userService = new UserDbManager(this.getActivity(), new Handler());
    user = userService.findUser();

    //滑动组件
    View view = LayoutInflater.from(getActivity())
            .inflate(R.layout.jlfirstcontentlayout, null);
    view.setBackgroundColor(getResources().getColor(MyApplication.weekdayColorRes));
    bannerPager = view.findViewById(R.id.banner_info);
    bannerTitle = view.findViewById(R.id.infolist_banner_text);
    RelativeLayout bannerRl = view.findViewById(R.id.infolist_banner_rl);
    // The banner area is half the screen width tall, e.g. 540 px on a 1080 px wide screen, giving
    // a 2:1 shape.
    int height = ScreenUtils.getScreenWidth() / 2;
    LinearLayout.LayoutParams bannerPagerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    bannerRl.setLayoutParams(bannerPagerParams);
    dotsLayout = view.findViewById(R.id.dian);
    serviceList = view.findViewById(R.id.service_gride);
    appList = view.findViewById(R.id.app_list);
    serviceList.setLayoutManager(new GridLayoutManager(getContext(), 3));
    // Puts 12 dp gaps between the three service columns and between rows, with no spacing on the
    // outer edges because includeEdge is false.
    serviceList.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(12.0F),false));
    appList.setLayoutManager(new GridLayoutManager(getContext(), 4));
    noticeFlipper = view.findViewById(R.id.vf_parent);
    bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener (){
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Dots follow the scroll position, not just settled pages: with 5 banners, position 7
        // gives 7 % 5 = 2, so the third dot is selected and banner 2's title is shown.
        bannerIndex = position;
        bannerTitle.setText(bannerList.get(bannerIndex % bannerList.size())
                .getInfotitle());
        for (int j = 0; j < dots.length; j++) {
          // Stops at the first null dot, which initBannerDots leaves when it returned early.
          if (dots[j] == null) {
            return;
          }
          if (j == bannerIndex % bannerList.size()) {
            dots[j].setBackgroundResource(R.drawable.banner_select);
          } else {
            dots[j].setBackgroundResource(R.drawable.banner_un_select);
          }
        }
      }

      @Override
      public void onPageSelected(int position) {

      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });

    //设置轮播图间隔
    bannerPager.setInterval(AppConfig.splashDurationMillis);
    //设置滑动效果
    bannerPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);
    //设置适配器
    bannerAdapter = new BannerPagerAdapter(getActivity());
    bannerPager.setAdapter(bannerAdapter);

    /**XScrollView 组件代码*/
    //设置上拉加载和下拉刷新
    scrollView.setPullRefreshEnable(true);
    // Only pull-to-refresh is enabled; load-more and auto-load are off, which is why onLoadMore is
    // empty.
    scrollView.setPullLoadEnable(false);
    scrollView.setAutoLoadEnable(false);
    scrollView.setIXScrollViewListener(this);
    // Labels the refresh time as month-day and 24-hour time, in the same format that
    // showArticleList uses after each load.
    scrollView.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));

    //初始化内容视图,放到xScrollView中
    scrollView.setView(view);
    scrollView.setBackgroundColor(getResources().getColor(MyApplication.weekdayColorRes));
  }

  @Override
  protected void initData() {
    // Reads the key written by newInstance; the parId kept here is reused by onRefresh.
    parId = getArguments().getString("parid", "");
    presenter.refreshColumns(parId);
  }

  @Override
  public void initPresenter() {
    presenter = new ColumnPresenterImpl();
  }

  @Override
  public void onClick(View view) {

  }

  @Override
  public void showColumns(List<ColumnParseResult.ColumnResource> resources) {
    // Ends the refresh animation as soon as the column list arrives, even when it is null or
    // empty.
    scrollView.stopRefresh();
    if (resources != null && resources.size() > 0) {
      for (ColumnParseResult.ColumnResource resource : resources) {
        // Each spec leads to one action: banner and attention request article data, hotApp and
        // hotApp2 request sub-columns, and the three module specs only store ids in AppConfig; any
        // other spec is ignored.
        switch (resource.getSpec()) {
          case "banner":
            presenter.loadAllColumns(resource.getResourceId());
            break;
          case "attention":
            presenter.openColumnArticle(resource.getResourceId());
            break;
          case "hotApp":
            // Stored before the request is sent, so showSubColumns can tell this reply apart from
            // the hotApp2 one.
            hotAppId = resource.getResourceId();
            presenter.loadSubColumns(resource.getParid(), resource.getResourceId());
            break;
          case "hotApp2":
            presenter.loadSubColumns(resource.getParid(), resource.getResourceId());
            break;
          case "videoonline":
            AppConfig.moduleIdFirst = resource.getResourceId();
            break;
          case "nhperson":
            AppConfig.moduleIdSecond = resource.getResourceId();
            break;
          case "nhmeeting":
            AppConfig.moduleIdThird = resource.getResourceId();
            break;
        }
      }

    }
  }

  @Override
  public void showArticleList(List<InfoEntity> articleList) {
    // Only a non-empty list replaces the banners, rebuilds the dots and the adapter; null or empty
    // keeps the current banners on screen.
    if (articleList != null && articleList.size() > 0) {
      this.bannerList = articleList;
      initBannerDots();
      if (bannerAdapter != null) {
        bannerAdapter.setItems(this.bannerList);
      }
      bannerPager.setPageTransformer(true, new BannerPageTransformer());
      bannerPager.setVisibility(View.VISIBLE);
    }
    // 下拉刷新时保持当前页，首次加载时跳到指定页
    if (refreshing) {
      refreshing = false;
    } else {
      // On first load the banner opens at position 3; with 5 banners the dot shown is 3 % 5 = 3.
      bannerPager.setCurrentItem(3);
    }
    // Stops the pull-to-refresh animation whatever came back; showColumns also stops it earlier.
    scrollView.stopRefresh();
    scrollView.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
  }

  @Override
  public void showSubColumns(List<ColumnParseResult.ColumnResource> resourceList, String parId) {
    if (resourceList != null && resourceList.size() > 0) {
      // A parId equal to hotAppId fills the three-column service grid, and any other parId fills
      // the four-column app grid; a new adapter is created on every reply.
      if (parId.equals(hotAppId)){
        ServiceAdapter serviceAdapter = new ServiceAdapter();
        serviceAdapter.setData(resourceList);
        serviceList.setAdapter(serviceAdapter);
        serviceList.setVisibility(View.VISIBLE);
      }else {
        AppAdapter appAdapter = new AppAdapter();
        appAdapter.setData(resourceList);
        appList.setAdapter(appAdapter);
        appList.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void showSubArticleList(List<InfoEntity> articleList) {
    fillNoticeFlipper(noticeFlipper, articleList);
  }
  @SuppressLint("InflateParams")
  private void fillNoticeFlipper(ViewFlipper view_flipper,List<InfoEntity> showdata){
    // Null or empty input leaves the notices already in the flipper untouched.
    if (null==showdata||showdata.size()<=0){
      return;
    }
    view_flipper.removeAllViews();
    // Only the first five notices are used, e.g. 8 articles become items 0 to 4.
    if (showdata.size()>5){
      showdata = showdata.subList(0,5);
    }
    for (int i = 0;i< showdata.size();i++){
      View view = LayoutInflater.from(getContext()).inflate(R.layout.viewflipper_item,null);
      TextView gg_title = view.findViewById(R.id.frist_gg_title);
      view_flipper.addView(view);
      gg_title.setText(showdata.get(i).getInfotitle());
      // Captured per row so each row's click routes its own article.
      InfoEntity entity = showdata.get(i);
      view.setOnClickListener(v -> openNotice(entity,v));
    }
  }

  @Override
  public void showArticle(InfoEntity entity, int requestCode, String moduleid) {

  }

  @Override
  public void showError(String msg) {

  }
  private void openNotice(InfoEntity item, View view) {
    InfoTypeRouter.routeInfo(getContext(), item, "");
  }

  /**
   * 同意隐私政策
   */
  private void showPolicyDialog() {
    PolicyDialog policyDialog = new PolicyDialog(getContext(), getActivity());
    policyDialog.setCancelable(false);
    policyDialog.setPolicyListener(new PolicyDialog.PolicyListener() {
      @Override
      public void onAgree() {
        // Persisting the flag keeps initView from showing the dialog again on later starts.
        SpUtils.getInstance().put("agree_policy", true);
        policyDialog.dismiss();
      }

      @Override
      public void onCancel() {
        // Declining finishes the host activity, so the home screen cannot be used without
        // agreeing.
        getActivity().finish();
        policyDialog.dismiss();
      }

    })
            .show();
  }


  @Override
  public void onLoadMore() {

  }

  @Override
  public void onResume() {
    super.onResume();
    // The banner scrolls on its own only between onResume and onPause.
    bannerPager.startAutoScroll();
    user = userService.findUser();
  }

  @Override
  public void onPause() {
    super.onPause();
    bannerPager.stopAutoScroll();
  }

  @Override
  public void onUserVisibleChanged(boolean isVisibleToUser) {
    super.onUserVisibleChanged(isVisibleToUser);
    if (!isVisibleToUser) {
      // Hiding the fragment turns status-bar light mode off; becoming visible changes nothing
      // here.
      BarUtils.setStatusBarLightMode(this.getActivity(), false);
    }
  }

  public void initBannerDots() {
    dotsLayout.removeAllViews();
    // Rebuilt from scratch on each call, with one 13 x 5 dp dot per banner.
    dots = new ImageView[bannerList.size()];
    for (int i = 0; i < bannerList.size(); i++) {
      if (this.getActivity() == null) {
        return;
      }
      ImageView dotImg = new ImageView(this.getActivity());
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(13.0F), DensityUtils.dp2px(5.0F));
      // Every dot except the last gets a 5 dp right margin, so 4 banners give 3 gaps.
      if (i < bannerList.size() - 1) {
        params.setMargins(0, 0, DensityUtils.dp2px(5.0F), 0);
      }
      dotImg.setLayoutParams(params);
      dots[i] = dotImg;
      // The dot for bannerIndex modulo the banner count starts selected, matching the rule in
      // onPageScrolled.
      if (i == bannerIndex % bannerList.size()) {
        dots[i].setBackgroundResource(R.drawable.banner_select);
      } else {
        dots[i].setBackgroundResource(R.drawable.banner_un_select);
      }
      dotsLayout.addView(dots[i]);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1 carries a scan result in the SCAN_RESULT extra; only http and https values
    // are opened in the in-app web view, and any other value is ignored.
    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {// 扫描二维码
      String scanResult = data.getStringExtra("SCAN_RESULT");
      if (scanResult.startsWith("http://") || scanResult.startsWith("https://")) {
        AppWebViewActivity.start(getActivity(), scanResult, "", "0", "0");
      }
    }
  }
  @Override
  public void onRefresh() {
    // Set before the request so that the next showArticleList keeps the banner on its current
    // page.
    refreshing = true;
    //重新请求数据
    presenter.refreshColumns(parId);
  }

}
