/*
 * Builds a tab strip over a ViewPager of fragments. initData fills it with seven fixed web pages,
 * pairing each fixed title with the URL at the same index. showColumns rebuilds it from a column
 * list, routing each column to its own fragment and drawing custom tab views. The host activity
 * must implement ChannelSelectListener; onAttach enforces this, and onResume reports this fragment
 * to the host each time it resumes.
 */
package com.eldero.android.product.base.column.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.eldero.android.jssdklib.intent.WebFragmentFactory;
import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.FragmentRouter;
import com.eldero.android.product.base.column.adapter.TabPagerAdapter;
import com.eldero.android.product.base.column.data.ColumnContracts;
import com.eldero.android.product.base.column.data.ColumnParseResult;
import com.eldero.android.product.base.column.data.ColumnPresenterImpl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class TabColumnFragment extends BaseFragment<ColumnContracts.ColumnPresenter>
        implements ColumnContracts.ColumnView {
    //选项卡栏目
    @ViewInject(R.id.column_tl)
    TabLayout tabLayout;
    @ViewInject(R.id.column_vp)
    ViewPager viewPager;
    private TabPagerAdapter adapter;
    private String channelId;
    private boolean haveMore;

    public static TabColumnFragment newInstance(String channelId) {
        return newInstance(channelId, true);
    }

    public static TabColumnFragment newInstance(String channelId, boolean haveMore) {
        Bundle bundle = new Bundle();
        bundle.putString("CHANNEL_ID", channelId);
        bundle.putBoolean("HAVE_MORE", haveMore);
        TabColumnFragment fragment = new TabColumnFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Implemented by the host so it hears which TabColumnFragment has just resumed.
     */
    public interface ChannelSelectListener {
        void onChannelSelected(TabColumnFragment fragment);
    }

    private ChannelSelectListener channelSelectListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The cast turns a host without this interface into an immediate, descriptive failure
            // at attach time.
            channelSelectListener = (ChannelSelectListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement ChannelSelectListener");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.column_scorll_fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelId = bundle.getString("CHANNEL_ID", "");
            // HAVE_MORE defaults to true, which matches the one-argument factory.
            haveMore = bundle.getBoolean("HAVE_MORE", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (channelSelectListener != null) {
            channelSelectListener.onChannelSelected(TabColumnFragment.this);
        }
    }

    @Override
    protected void initData() {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        titles.add("要闻");
        titles.add("省政府");
        titles.add("省长");
        titles.add("政务");
        titles.add("互动");
        titles.add("省情");
        titles.add("数据");

        List<String> urls = new ArrayList<>();
        urls.add("http://news.example/yw/");
        urls.add("http://news.example/szf/");
        urls.add("http://news.example/sz/");
        urls.add("http://news.example/zw/");
        urls.add("http://news.example/hd/");
        urls.add("http://news.example/sq/");
        urls.add("http://news.example/sj/");

        // The loop runs over titles and reads urls by the same index, so urls must have at least
        // as many entries as titles.
        for(int i =0; i < titles.size();i++){
            fragments.add(WebFragmentFactory.create(urls.get(i),"","","1"));
        }

        // getChildFragmentManager needs the fragment to be attached, so nothing is set up when it
        // is not added; in that case the built fragment list is dropped.
        if (isAdded()) {
            adapter = new TabPagerAdapter(getChildFragmentManager()
                    , getActivity(), fragments, titles);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            // The first color is for unselected tabs and the second for the selected one.
            tabLayout.setTabTextColors(getResources().getColor(R.color.black)
                    , getResources().getColor(R.color.color5));
        }
    }

    /**
     * 设置选项卡视图
     */
    private void setupTabIcons() {
        // Must run after setupWithViewPager has created one tab per page; each default tab view is
        // replaced with the adapter's inflated text view for the same position.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(adapter.createTabView(i));
            }
        }
    }

    @Override
    public void initPresenter() {
        presenter = new ColumnPresenterImpl();
    }

    @Override
    public void showColumns(List<ColumnParseResult.ColumnResource> columns) {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // columns must be non-null; an empty list yields an adapter with no pages and no tabs.
        for (ColumnParseResult.ColumnResource resource : columns) {
            // FragmentRouter picks the fragment for each column, and titles and fragments grow
            // together so the adapter's parallel indexes line up.
            Fragment fragment = FragmentRouter.createColumnFragment(resource);
            titles.add(resource.getResourceName());
            fragments.add(fragment);
        }
        if (isAdded()) {
            // A new adapter replaces the one from initData or from an earlier call.
            adapter = new TabPagerAdapter(getChildFragmentManager()
                    , getActivity(), fragments, titles);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            // Custom tab views are applied only here; initData keeps the default tab text and sets
            // its own colors and modes instead.
            setupTabIcons();
        }
    }

    @Override
    public void showSubColumns(List<ColumnParseResult.ColumnResource> subcolumns) {

    }

    // Intentionally empty: the superclass behaviour is not invoked
    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }
}
