/*
 * Shows a channel's column resources in a vertical list. newInstance stores the channel id in the
 * arguments, initData reads it back and asks a ChannelPresenter to load that channel, and the
 * presenter answers through showChannels, which hands the rows to the HomeListAdapter built in
 * initView. A null or empty answer leaves the list as it was.
 */
package com.eldero.android.product.base.channel.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.lightapp.view.HomeListAdapter;
import com.eldero.android.product.base.channel.contract.ChannelContract;
import com.eldero.android.product.base.channel.contract.ChannelPresenter;
import com.eldero.android.product.base.column.data.ColumnParseResult;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ChannelFragment extends BaseFragment<ChannelContract.Presenter>
        implements ChannelContract.View{

    @ViewInject(R.id.recyclerview)
    private RecyclerView recyclerView;
    private HomeListAdapter adapter;
    private String channelId="";
    private List<ColumnParseResult.ColumnResource> columnList = new ArrayList<>();

    public static ChannelFragment newInstance(String channelId) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CHANNEL_ID",channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initPresenter() {
        presenter = new ChannelPresenter();
    }

    @Override
    protected void initView() {
        adapter = new HomeListAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // getArguments() is read without a null check, so the fragment must be created through
        // newInstance; a null id stored there comes back as the "" default.
        channelId = getArguments().getString("CHANNEL_ID","");
        presenter.loadChannels(channelId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.light_fragment;
    }

    @Override
    public void showChannels(List<ColumnParseResult.ColumnResource> channels) {
        if (channels!=null&&channels.size()>0) {
            // Needs initView to have run first, because adapter is created there.
            adapter.setData(channels,columnList,channels);
        }
    }
}
