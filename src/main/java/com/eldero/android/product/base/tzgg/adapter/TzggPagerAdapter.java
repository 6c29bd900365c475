package com.eldero.android.product.base.tzgg.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldero.android.product.base.column.data.ColumnParseResult;
import com.eldero.android.product.application.fragment.InfoListFragment;

import java.util.List;

/**
 * Pager with two fixed tabs, each backed by an InfoListFragment for a column id derived from the
 * starting id.
 */
public class TzggPagerAdapter extends FragmentPagerAdapter {
    private List<ColumnParseResult.ColumnResource> columnList;
    private Context context;
    private String columnId;

    public TzggPagerAdapter(FragmentManager fm, List<ColumnParseResult.ColumnResource> list, Context context, String columnId) {
        super(fm);
        columnList=list;
        this.context=context;
        this.columnId=columnId;
    }

    /**
     * For columnId "100", tab 0 loads column "101" and tab 1 loads "102". A null or non-numeric id
     * throws NumberFormatException.
     */
    @Override
    public Fragment getItem(int position) {
        // each tab shows the column following the given column id
        return InfoListFragment.newInstance(String.valueOf(Integer.parseInt(columnId)+position+1),"",0);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getCount() {
        // This must stay in step with getPageTitle, which only distinguishes position 0 from the
        // rest.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0){
            return "热点";
        }else {
            return "头条";
        }

    }
}
