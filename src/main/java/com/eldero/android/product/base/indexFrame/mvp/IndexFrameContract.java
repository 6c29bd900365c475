/*
 * Declares how the channel frame's parts talk: the presenter loads channels from the database or
 * the network, the model answers through LocalCallback or LoadCallback, and the view shows the
 * channels or an error text.
 */
package com.eldero.android.product.base.indexFrame.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

public class IndexFrameContract {

    public interface IndexFramePresenter extends BasePresenter<IndexFrameView> {
        //从数据库加载数据
        void loadLocal();
        //从远程加载数据
        void loadRemote();
    }

    interface LocalCallback {
        //从数据库里面加载到了数据
        void onLoaded(List<IndexFrameData.Channel> channels);
        //没加载到本地数据
        void onEmpty();
    }

    interface LoadCallback {
        //请求成功
        void onSuccess(List<IndexFrameData.Channel> channels);
        //请求失败
        void onError(String message);
    }

    /**
     * The presenter passes isSave as false for database channels and true for network channels.
     */
    public interface IndexFrameView extends BaseView {
        /**
         * 展示数据
         */
        void showChannels(List<IndexFrameData.Channel> channels,boolean isSave);

        /**
         * 展示错误信息
         */
        void showError(String info);

    }

}
