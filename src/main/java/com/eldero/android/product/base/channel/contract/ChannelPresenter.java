package com.eldero.android.product.base.channel.contract;

import com.eldero.android.platform.base.BasePresenter2;
import com.eldero.android.product.base.column.data.ColumnContracts;
import com.eldero.android.product.base.column.data.ColumnParseResult;
import com.eldero.android.product.base.column.data.ColumnRepository;

import java.util.List;

public class ChannelPresenter extends BasePresenter2<ChannelContract.View> implements ChannelContract.Presenter {
    private ColumnRepository model;

    public ChannelPresenter() {
        model = new ColumnRepository();
    }

    @Override
    public void loadChannels(String channelId) {
        // The list delivered to onSuccess is not used directly. On success the rows are read again
        // from the repository.
        model.fetchCates(channelId, new ColumnContracts.ColumnCateCallback() {
            @Override
            public void onSuccess(List<ColumnParseResult.ColumnResource> resources) {
                onChannelsLoaded(channelId);
            }

            @Override
            public void onError(String message) {

            }
        });
    }


    /**
     * Passes the repository's rows for channelId straight to the view: the first-level rows that
     * fetchCates stored under it (the same rows stored under another cate are not repeated). The
     * list may be empty, and the view ignores such a list.
     */
    public void onChannelsLoaded(String channelId) {
        List<ColumnParseResult.ColumnResource> channelList = model.queryResources(channelId);
        view.showChannels(channelList);
    }
}
