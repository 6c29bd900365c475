/*
 * Shows a vertical strip of column tabs beside a RecyclerView that lists a group for each of the
 * same columns, and keeps the two in step. initData reads the parent id from the arguments and
 * asks the presenter for the top columns, which come back in showColumns. That method feeds one
 * list to both adapters, so tab n and list item n refer to the same column. Picking a tab scrolls
 * the list, and a user drag of the list selects the tab of the first visible item. The
 * ignoreScroll flag marks which scrolls come from a drag, and selectedTab records the highlighted
 * tab so its background can be reset.
 */
package com.eldero.android.product.application.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.application.adapter.ServiceGroupAdapter;
import com.eldero.android.product.base.column.data.ColumnParseResult.ColumnResource;
import com.eldero.android.product.base.column.presenter.ColumnContract;
import com.eldero.android.product.base.column.presenter.ColumnPresenterImpl;
import com.eldero.android.product.base.infolist.InfoEntity;
import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.TabView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ColumnTabFragment extends BaseFragment<ColumnContract.ColumnPresenter> implements ColumnContract.ColumnView {

    @ViewInject(R.id.tab_left) VerticalTabLayout tabLayout;
    @ViewInject(R.id.list) RecyclerView recyclerView;//子资源列表控件
    private String parentId;//父栏目id

    /**
     * Created once with the fragment; showColumns fills it with setGroups and attaches it to the
     * list.
     */
    ServiceGroupAdapter contentAdapter = new ServiceGroupAdapter();

    private boolean ignoreScroll = false;//为true时列表滚动不联动左侧标签


    /**
     * The parent id is stored under "parid", the key initData reads back.
     */
    public static ColumnTabFragment newInstance(String parentId) {
        Bundle bundle = new Bundle();
        bundle.putString("parid", parentId);
        ColumnTabFragment fragment = new ColumnTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_service;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override protected void initListener() {
        tabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabView tab, int position) {
                // Set before scrolling, so the scroll this tab change starts returns early in
                // onScrolled and does not reselect a tab.
                ignoreScroll = true;
                // The new tab turns white and the previous one returns to the normal background;
                // when the same tab is picked again, the reset is skipped so it stays white.
                tab.getTabView().setBackgroundColor(getResources().getColor(R.color.white));
                if (selectedTab != position) {
                    tabLayout.getTabAt(selectedTab).setBackgroundColor(getResources().getColor(R.color.zj_back4_color));
                }
                selectedTab = position;

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // When the target item is on screen, the list scrolls by that child's top offset
                // so the item lands at the top. getChildAt counts from the first visible child:
                // with first visible 3 and position 5, child index 2 is used.
                if (position <= lastItemPosition && position >= firstItemPosition) {
                    if (position == 0) {
                        // Position 0 can only be visible here when the first visible item is 0,
                        // and a scroll of 0 pixels leaves the list where it is.
                        recyclerView.smoothScrollBy(0, 0);
                    } else {
                        int top = recyclerView.getChildAt(position - firstItemPosition).getTop();
                        recyclerView.smoothScrollBy(0, top);
                    }
                } else {
                    // An item that is off screen is brought into view by the layout manager.
                    recyclerView.smoothScrollToPosition(position);
                }

            }

            @Override public void onTabReselected(TabView tab, int position) {

            }
        });

        // ACTION_MOVE marks a finger drag, so from then on scrolling may drive the tabs; returning
        // false leaves the touch to the RecyclerView.
        recyclerView.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                ignoreScroll = false;
            }
            return false;
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止滑动
                    // Resets the flag once the list is still, so later scrolling is ignored until
                    // the next drag.
                    ignoreScroll = true;
                }
            }

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (ignoreScroll) {//非拖动滑动时不联动左侧标签
                    return;
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                // Both branches select the tab at firstItemPosition, because tab and list
                // positions match.
                if (firstItemPosition == 0) {
                    tabLayout.setTabSelected(0);
                } else {
                    tabLayout.setTabSelected(firstItemPosition);
                }

            }
        });

    }

    @Override protected void initData() {
        // Defaults to an empty id when the argument is missing.
        parentId = getArguments().getString("parid", "");
        presenter.refreshTopColumns(parentId);
    }

    @Override
    public void initPresenter() {
        presenter = new ColumnPresenterImpl();
    }

    @Override
    public void showColumns(List<ColumnResource> columns) {
        tabLayout.setTabAdapter(new TabAdapter() {
            @Override
            public int getCount() {
                return columns.size();
            }

            @Override
            public ITabView.TabTitle getTitle(int position) {
                // Names longer than 12 characters are cut to their first 12 and followed by "...",
                // so a 15-character name shows as 12 characters plus the dots.
                return new ITabView.TabTitle.Builder().setContent(columns.get(position).getResourceName().length()>12?columns.get(position).getResourceName().substring(0,12)+"...":columns.get(position).getResourceName()).setTextColor(getResources().getColor(R.color.blue_3B99EE), getResources().getColor(R.color.jssdk_top_back)).setTextSize(12).build();
            }

            @Override
            public ITabView.TabIcon getIcon(int position) {
                return null;
            }

            @Override
            public ITabView.TabBadge getBadge(int position) {
                return null;
            }

            @Override
            public int getBackground(int position) {
                return R.color.transparent;
            }
        });

        // The same list drives the tabs and the groups, which the index matching in both scroll
        // handlers relies on.
        contentAdapter.setGroups(columns);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(contentAdapter);

        // Highlights the first tab to match the initial selectedTab of 0; an empty list has no tab
        // to colour.
        if (columns.size() > 0) {
            tabLayout.getTabAt(0).getTabView().setBackgroundColor(getResources().getColor(R.color.white));
        }
    }


    /**
     * Index of the highlighted tab, read by onTabSelected to reset the previous tab's background.
     */
    int selectedTab = 0;


    /**
     * Article and error callbacks of the view contract do nothing on this screen.
     */
    @Override
    public void showArticle(InfoEntity article, int showStyle, String skipType) {

    }

    @Override
    public void showArticleList(List<InfoEntity> articles) {

    }

    @Override
    public void showSubColumns(List<ColumnResource> columns, String bigResourceid) {
    }

    @Override
    public void showSubArticleList(List<InfoEntity> articles) {

    }

    @Override
    public void showError(String error) {

    }
}
