/*
 * Serves a fixed list of prebuilt fragments as ViewPager pages, with a parallel list of titles
 * used for the tab strip and for optional custom tab views.
 */
package com.eldero.android.product.base.column.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.product.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目选项卡的adapter
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Indexed in step with fragments, so it needs at least as many entries as there are fragments.
     */
    private List<String> titles;

    private Context context;

    public TabPagerAdapter(FragmentManager fm,
                           Context context,
                           List<Fragment> fragments,
                           List<String> titles) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    public View createTabView(int position) {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied.
        TextView tab = (TextView) LayoutInflater.from(context).inflate(R.layout.column_scroll_tab_textview, null);
        tab.setText(titles.get(position));
        return tab;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as removed on a data change, so pages are
        // rebuilt rather than kept.
        return POSITION_NONE;
    }
}
