/*
 * Shows one channel's columns as swipeable pages under a tab strip. The factory methods put the
 * channel id and a flag into the arguments. initView reads them and colours both views. initData
 * then asks the presenter to refresh channels and load columns, and the presenter returns the
 * columns through showColumns, which builds one child fragment and title per column and binds them
 * to the pager and tabs. initData depends on channelId and haveMore, so initView must run before
 * it.
 */
package com.eldero.android.product.application.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.FragmentRouter;
import com.eldero.android.product.base.column.adapter.TabPagerAdapter;
import com.eldero.android.product.base.column.data.ColumnContracts;
import com.eldero.android.product.base.column.data.ColumnParseResult;
import com.eldero.android.product.base.column.data.ColumnPresenterImpl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 模块
 * */

public class ColumnFragment extends BaseFragment<ColumnContracts.ColumnPresenter> implements ColumnContracts.ColumnView {

    @ViewInject(R.id.column_tl)
    TabLayout tabLayout;
    @ViewInject(R.id.column_vp)
    ViewPager viewPager;
    /** 栏目频道ID*/
    private String channelId;
    /**
     * Becomes "1" when true and an empty string when false in both presenter calls.
     */
    private boolean haveMore;
    /** tab分页适配器*/
    private TabPagerAdapter adapter;

    public static ColumnFragment newInstance(String channelId) {
        // Always passes true, so columns are requested with the "1" flag.
        return newInstanceWithMore(channelId,true);
    }
    public static ColumnFragment newInstanceWithMore(String channelId, boolean haveMore) {
        Bundle bundle = new Bundle();
        bundle.putString("CHANNEL_ID", channelId);
        bundle.putBoolean("HAVE_MORE",haveMore);
        ColumnFragment fragment = new ColumnFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void initView() {
        /** 获取参数*/
        Bundle bundle = getArguments();
        // Without arguments, channelId stays null and haveMore stays false. With arguments but a
        // missing key, the defaults are "" and true.
        if (bundle != null) {
            channelId = bundle.getString("CHANNEL_ID","");
            haveMore = bundle.getBoolean("HAVE_MORE",true);
        }

        // The colour resource is read from a static on MyApplication only here, so both views keep
        // the colour that was set when the view was built.
        tabLayout.setBackgroundColor(getResources().getColor(MyApplication.weekdayColorRes));
        viewPager.setBackgroundColor(getResources().getColor(MyApplication.weekdayColorRes));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // Both requests send the same id and flag. For example, haveMore false sends (channelId,
        // "").
        presenter.refreshChannels(channelId,haveMore?"1":"");
        presenter.loadColumns(channelId,haveMore?"1":"");
    }

    /**
     * 绑定tab的分页导航数据
     * */
    private void bindTabs(){
        // Must run after setupWithViewPager, because that call creates the tabs from the adapter.
        // The view for each tab comes from the adapter at the same index.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(adapter.createTabView(i));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.column_scorll_fragment;
    }

    @Override
    public void initPresenter() {
        presenter = new ColumnPresenterImpl();
    }

    @Override
    public void showColumns(List<ColumnParseResult.ColumnResource> datas) {
        // Titles and fragments are parallel lists, and index i of both comes from the same column.
        // An empty list gives an adapter with no pages.
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (ColumnParseResult.ColumnResource data : datas) {
            Fragment fragment = FragmentRouter.createColumnFragment(data);
            titles.add(data.getResourceName());
            fragments.add(fragment);
        }
        // The pager and tabs are bound only when isAdded() returns true; otherwise the fragments built
        // above are discarded.
        if(isAdded()){
            adapter = new TabPagerAdapter(getChildFragmentManager(),getActivity(),fragments,titles);
            viewPager.setAdapter(adapter);
            // Links the tabs to the pager. Any custom tab views set before this would be replaced,
            // which is why bindTabs runs afterwards.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabTextColors(getResources().getColor(R.color.black),getResources().getColor(R.color.select_color));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.color5));
            bindTabs();
        }
    }

    /**
     * Sub-column results are ignored here.
     */
    @Override
    public void showSubColumns(List<ColumnParseResult.ColumnResource> datas) {

    }
}
