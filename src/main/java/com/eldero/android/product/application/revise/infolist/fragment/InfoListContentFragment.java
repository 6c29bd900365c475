/*
 * Shows one resource's info list with a swipeable banner header, pull-to-refresh and automatic
 * paging. initView reads the arguments and builds the header and both adapters. loadData asks the
 * presenter for cached data and then fresh banners and list. The presenter answers through the
 * InfoListView methods, which switch the progress bar, empty text and list footer. Banner
 * auto-scroll starts from onResume or a visibility change only when the fragment is shown, and
 * stops on pause, when hidden and at each load. bannerIndex is shared between the page listener
 * and the dot builder so the highlighted dot follows the current page.
 */
package com.eldero.android.product.application.revise.infolist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ClickUtils;
import com.fenghj.android.utilslibrary.DensityUtils;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.ScreenUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseFragment2;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.R;
import com.eldero.android.product.base.InfoTypeRouter;
import com.eldero.android.product.base.adapter.SingleImagePagerAdapter;
import com.eldero.android.product.base.infolist.InfoEntity;
import com.eldero.android.product.base.infolist.InfoListContract;
import com.eldero.android.product.base.infolist.InfoListPresenter;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.application.revise.infolist.NHNewInfoListActivity;
import com.eldero.android.product.application.revise.infolist.adapter.InfoListAdapter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class InfoListContentFragment extends BaseFragment2<InfoListContract.InfoListPresenter> implements InfoListContract.InfoListView {
    @ViewInject(R.id.infolist)
    private SingleLayoutListView listView;
    @ViewInject(R.id.search_rl)
    private RelativeLayout searchLayout;
    @ViewInject(R.id.list_topmessage)
    private TopPromptMessage topMessage; // 列表顶部浮动提示信息
    @ViewInject(R.id.info_progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.info_nodata_tv)
    private TextView noDataText;

    /**
     * Created in initBannerHeader, not injected, so it is null until initView has run.
     */
    private AutoScrollViewPager bannerPager; // banner
    private TextView bannerText;
    private LinearLayout dotLayout; //点点布局
    private LinearLayout titleLayout; //包裹点点和文字的linearlayout
    /**
     * Rebuilt by refreshBannerDots only when there are two or more banners. It stays null before
     * then, which the page listener checks for.
     */
    private TextView[] bannerDots; //点点
    private InfoListAdapter adapter;
    private SingleImagePagerAdapter bannerAdapter;

    private List<InfoEntity> banners;

    private String bannerId;
    private String resourceId;
    /**
     * Holds the raw pager position. Every use takes it modulo banners.size(), so position 7 with 3
     * banners shows banner 1 and highlights dot 1.
     */
    private int bannerIndex = 0;
    /**
     * 0 hides the search bar; any other value shows it.
     */
    private int isSearch;

    /**
     * Uses the same keys as the hosting activity. Android keeps fragment arguments across
     * recreation, so initView can read them again.
     */
    public static InfoListContentFragment newInstance(String resourceId, String bannerId, int isSearch) {
        Bundle args = new Bundle();
        args.putString("RESOURCE_ID", resourceId);
        args.putString("BANNER_ID", bannerId);
        args.putInt("IS_SEARCH", isSearch);
        InfoListContentFragment fragment = new InfoListContentFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        noDataText.setVisibility(View.GONE);
        if (AppConfig.enableBannerAutoScroll) {
            bannerPager.stopAutoScroll();
        }

        // Cache queries are issued before the network requests. false marks the list calls as an
        // initial load, not a pull-to-refresh.
        presenter.queryCacheBanners(bannerId, AppConfig.maxTabs); //banner列表
        presenter.queryCacheList(resourceId, AppConfig.pageSize, false);  //list列表
        presenter.requestBanners(bannerId, AppConfig.maxTabs); //banner列表
        presenter.requestList(resourceId, AppConfig.pageSize, false);  //list列表

    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        // Visibility can change before the view exists. At that point bannerPager and
        // bannerAdapter have not been created yet.
        if (getView() == null) {
            return;
        }
        if (isVisibleToUser) {
            onFragmentResume();
        } else {
            onFragmentPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment that is resumed but not the page the user sees does not start scrolling its
        // banner.
        if (getUserVisibleHint() && !isHidden()) {
            onFragmentResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing happens on every onPause, whether or not the fragment was visible.
        onFragmentPause();
    }

    public void onFragmentResume() {
        if (AppConfig.enableBannerAutoScroll) {
            bannerPager.startAutoScroll(); //首焦的滚动从此时开启
        }
    }

    protected void onFragmentPause() {
        if (AppConfig.enableBannerAutoScroll) {
            bannerPager.stopAutoScroll(); //停止轮播
        }
        // The banner adapter is released on every pause, even when auto-scroll is turned off.
        bannerAdapter.release();
    }

    @Override
    protected void initView() {
        // loadData, refreshData, loadMore and the search click all read these values, so they are
        // null until this runs.
        Bundle args = getArguments();
        if (args != null) {
            resourceId = args.getString("RESOURCE_ID");
            bannerId = args.getString("BANNER_ID");
            isSearch = args.getInt("IS_SEARCH", 0);
        }
        searchLayout.setVisibility(isSearch == 0 ? View.GONE : View.VISIBLE);
        // This creates bannerPager and adds the header before setAdapter below. Older ListView
        // versions accept header views only before an adapter is set.
        initBannerHeader();

        //刷新加载更多
        listView.setCanRefresh(true);
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);


        bannerAdapter = new SingleImagePagerAdapter(getActivity());
        bannerPager.setAdapter(bannerAdapter);

        adapter = new InfoListAdapter(getActivity());
        listView.setAdapter(adapter);
        // A column "more" row opens that column's own list.
        adapter.setOnResourceClickListener((resId, resName) -> NHNewInfoListActivity.start(getActivity(), resId));

        searchLayout.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SearchInfoActivity.class);
            // The search screen receives the current resource id under the key "resourceid".
            intent.putExtra("resourceid", resourceId);
            startActivity(intent);
        });
        // A refresh re-requests both banners and list with true. Cached data is not queried again.
        listView.setOnRefreshListener(this::refreshData);
        listView.setOnLoadListener(this::loadMore);
        listView.setOnItemClickListener(this::onItemClick);
    }

    private void refreshData() {
        presenter.requestBanners(bannerId, AppConfig.maxTabs); //banner列表
        presenter.requestList(resourceId, AppConfig.pageSize, true);  //list列表
    }

    private void loadMore() {
        // The last item's top id, order id and time tell the server where the next page starts.
        // With no items there is nothing to anchor on, so the footer is simply closed.
        if (adapter.getItems().size() > 0) {
            InfoEntity entity = adapter.getItems().get(adapter.getCount() - 1);
            String orderId = String.valueOf(entity.getOrderId());
            String topId = String.valueOf(entity.getTopId());
            String time = entity.getTime();
            presenter.requestMoreList(resourceId, topId, orderId, time, 2, AppConfig.pageSize);
        } else {
            listView.onLoadMoreComplete();
        }
    }

    private void onItemClick(AdapterView<?> av, View v, int position, long id) {
        // Taps that ClickUtils counts as too quick are dropped, so a double tap opens the item
        // only once.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // 前两项是列表头部
        if (position < 2) {
            return;
        } else {
            // Because of the offset, tapping list position 5 opens adapter item 3.
            InfoTypeRouter.routeInfo(getActivity(), adapter.getItems().get(position - 2), "");
        }
    }

    /**
     * 初始化顶部轮播图导航控件
     */
    private void initBannerHeader() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_viewpager, listView, false);

        bannerPager = (AutoScrollViewPager) view.findViewById(R.id.infolist_banner_viewpager);
        bannerText = (TextView) view.findViewById(R.id.infolist_banner_text);

        RelativeLayout bannerRL = (RelativeLayout) view.findViewById(R.id.infolist_banner_rl);

        titleLayout = (LinearLayout) view.findViewById(R.id.item_title_linear);
        titleLayout.setVisibility(View.GONE);
        dotLayout = (LinearLayout) view.findViewById(R.id.dian);
        // The banner area is half the screen width tall. For example, a 1080 px wide screen gives
        // a 540 px banner.
        int height = ScreenUtils.getScreenWidth() / 2;
        bannerRL.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));

        //监听页面切换，同步标题和点点
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Title and dots update from onPageScrolled, so they change while the user drags
                // and not only once a page settles.
                if (banners == null || banners.size() <= 0) {
                    return;
                }
                bannerIndex = position;
                // The modulo keeps the index within the banner list even when cycle mode reports
                // positions past its end.
                bannerText.setText(banners.get(bannerIndex % banners.size()).getInfotitle());
                if (bannerDots == null) {
                    return;
                }
                for (int i = 0; i < bannerDots.length; i++) {
                    // refreshBannerDots leaves a null entry when it had no activity. Updating
                    // stops at the first such gap.
                    if (bannerDots[i] == null) {
                        return;
                    }
                    if (i == bannerIndex % banners.size()) {
                        bannerDots[i].setBackgroundResource(R.drawable.banner_select);
                    } else {
                        bannerDots[i].setBackgroundResource(R.drawable.banner_un_select);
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

        // The banner interval reuses the splash duration setting.
        bannerPager.setInterval(AppConfig.splashDurationMillis);
        // Cycle mode moves from the last banner back to the first instead of stopping.
        bannerPager.setSlideBorderMode(AutoScrollViewPager.SLIDE_BORDER_MODE_CYCLE);

        listView.addHeaderView(view);

    }

    /**
     * Rebuilds one 13×5 dp dot per banner, each followed by a 5 dp gap except the last, and makes
     * the title row visible. It expects banners to be non-null; showBanners calls it only when
     * there are at least two.
     */
    public void refreshBannerDots() {
        dotLayout.removeAllViews();
        titleLayout.setVisibility(View.VISIBLE);
        bannerDots = new TextView[banners.size()];
        for (int i = 0; i < banners.size(); i++) {
            // With no activity the slot stays null. The page listener stops at that gap.
            if (getActivity() == null) {
                continue;
            }
            TextView view = new TextView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(13.0F), DensityUtils.dp2px(5.0F));
            if (i < banners.size() - 1) {
                layoutParams.setMargins(0, 0, DensityUtils.dp2px(5.0F), 0);
            }
            view.setLayoutParams(layoutParams);
            bannerDots[i] = view;
            // The dot matching the current page is highlighted right away, without waiting for the
            // next scroll.
            if (i == bannerIndex % banners.size()) {
                bannerDots[i].setBackgroundResource(R.drawable.banner_select);
            } else {
                bannerDots[i].setBackgroundResource(R.drawable.banner_un_select);
            }
            dotLayout.addView(bannerDots[i]);
        }
    }

    //展示普通内容
    private void showContent() {
        // The offline toast is shown even when content is on screen, because that content may have
        // come from the cache.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show(R.string.net_error);
        }
        progressBar.setVisibility(View.GONE);
        noDataText.setVisibility(View.GONE);
    }


    //展示没有数据
    private void showEmpty() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show(R.string.net_error);
        }
        progressBar.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.infolist_fragment;
    }

    @Override
    public void initPresenter() {
        presenter = new InfoListPresenter();
    }

    @Override
    public void showList(List<InfoEntity> items) {
        showContent();
        // Cached and fresh lists both arrive here and replace the adapter's items.
        adapter.setItems(items);
    }


    @Override
    public void showRefreshList(List<InfoEntity> items) {
        // Both indicators are closed and the failed flag is cleared, because a refresh can finish
        // while a load-more is still pending.
        listView.setLoadFailed(false);
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
        adapter.setItems(items);
        // Emptiness is judged by what the adapter now holds after setItems.
        if ((adapter.getItems() == null || adapter.getItems().size() <= 0)) {
            showEmpty();
        } else {
            showContent();
        }
    }

    @Override
    public void showMoreList(List<InfoEntity> newItems) {
        // An empty or null page shows the no-more toast and marks the footer failed. A page with
        // items clears that mark.
        if (newItems != null && newItems.size() > 0) {
            listView.setLoadFailed(false);
        } else {
            ToastUtils.show(R.string.infolist_withbanner_nomoreinfo);
            listView.setLoadFailed(true);
        }
        listView.onLoadMoreComplete();
        adapter.addItems(newItems);
    }


    @Override
    public void showCacheList(List<InfoEntity> items) {
        showList(items);
    }

    @Override
    public void showBanners(List<InfoEntity> banners) {
        this.banners = banners;
        // Dots are rebuilt and the title row shown only for more than one banner. With one banner
        // or none, dotLayout keeps whatever it held before.
        if (this.banners != null && this.banners.size() > 1) {
            refreshBannerDots();
        }
        bannerAdapter.setItems(this.banners);
        // The empty text appears only when there are no banners and no list items.
        if ((this.banners != null && this.banners.size() > 0) || (adapter.getItems() != null && adapter.getItems().size() > 0)) {
            showContent();
        } else {
            showEmpty();
        }

    }

    @Override
    public void showRefreshError() {
        listView.setLoadFailed(false);
        listView.onRefreshComplete();
        // Items already shown are kept after a failed refresh. The empty text appears only when
        // neither list nor banners have data.
        if ((adapter.getItems() != null && adapter.getItems().size() > 0) || (banners != null && banners.size() > 0)) {
            showContent();
        } else {
            showEmpty();
        }
    }

    @Override
    public void showMoreError() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show(R.string.net_error);
        }
        // Load-more errors clear the failed flag instead of setting it.
        listView.setLoadFailed(false);
        listView.onLoadMoreComplete();
    }

    @Override
    public void showNewCount(String message) {
        topMessage.setVisibility(View.VISIBLE);
        topMessage.setPromptContent(R.color.prompt_text_color1, 0, message, R.color.prompt_text_color2, 0);
        // Each message hides itself 2000 ms later. Every call schedules its own hide, so a message
        // shown 1.5 s after another is hidden by the first timer 0.5 s later.
        topMessage.postDelayed(this::hideTopMessage, 2000L);
    }

    private void hideTopMessage() {
        topMessage.setVisibility(View.GONE);
    }
}
