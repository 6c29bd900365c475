/*
 * Pairs a view that displays a list of column resources with a presenter, typed on that view, that
 * loads the list for a channel id.
 */
package com.eldero.android.product.base.channel.contract;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.column.data.ColumnParseResult;

import java.util.List;

public class ChannelContract {
    public interface View extends BaseView {
        void showChannels(List<ColumnParseResult.ColumnResource> channels);
    }

    public interface Presenter extends BasePresenter<View> {
        void loadChannels(String channelId);
    }


}
