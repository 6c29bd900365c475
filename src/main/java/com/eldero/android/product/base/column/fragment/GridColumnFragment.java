/*
 * Shows a channel's columns in a two-column grid. newInstance stores the channel id, and initView
 * reads it and sets up the grid. initData asks a ColumnPresenterImpl to load and to refresh
 * columns for that id. showColumns builds a fresh ColumnAdapter for each list it receives and
 * opens the tapped column in WrapFragmentActivity.
 */
package com.eldero.android.product.base.column.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.adapter.ColumnAdapter;
import com.eldero.android.product.base.column.data.ColumnContracts;
import com.eldero.android.product.base.column.data.ColumnParseResult;
import com.eldero.android.product.base.column.data.ColumnPresenterImpl;
import com.eldero.android.product.base.column.listener.ColumnListeners;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 栏目列表的网格布局fragment
 */
public class GridColumnFragment extends BaseFragment<ColumnContracts.ColumnPresenter>
        implements ColumnContracts.ColumnView  {

    @ViewInject(R.id.column_rv)
    private RecyclerView recyclerView;
    /**
     * Stays null when the fragment has no arguments or the key is absent, and in that case it is
     * passed to the presenter as null.
     */
    private String channelId;

    /**
     * 生成fragment
     *
     * @param channelId 栏目id
     * @return fragment
     */
    public static GridColumnFragment newInstance(String channelId) {
        Bundle bundle = new Bundle();
        bundle.putString("CHANNEL_ID", channelId);
        GridColumnFragment fragment = new GridColumnFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.column_fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // initData sends this value to the presenter, so initView must have run before it.
            channelId = bundle.getString("CHANNEL_ID");
        }
        //初始化recyclerview类型为网格布局
        recyclerView.setLayoutManager(new GridLayoutManager
                (getActivity(), 2, GridLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    protected void initData() {
        //加载栏目列表
        presenter.loadColumns(channelId,"");
        //请求更新
        presenter.refreshChannels(channelId,"");
    }

    @Override
    public void showColumns(List<ColumnParseResult.ColumnResource> columns) {
        //绑定adapter
        ColumnAdapter adapter = new ColumnAdapter(columns);
        // A new adapter replaces the old one on each call, so the rows always reflect the latest
        // list.
        recyclerView.setAdapter(adapter);
        // Must be set before the grid creates its holders, because ColumnAdapter only attaches
        // click handlers to holders made while a listener exists. The tapped position indexes the
        // same list the adapter was built from.
        adapter.setListener(new ColumnListeners.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //点击item的事件
                WrapFragmentActivity.startWithColumn(getActivity(), columns.get(position));
            }
        });
    }

    @Override
    public void showSubColumns(List<ColumnParseResult.ColumnResource> subcolumns) {
    }

    @Override
    public void initPresenter() {
        presenter = new ColumnPresenterImpl();
    }
}
