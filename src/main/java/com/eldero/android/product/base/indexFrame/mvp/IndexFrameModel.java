/*
 * Supplies home-page channels from two places: the local channels table, read synchronously, and
 * an HTTP GET whose reply is parsed into IndexFrameData. A network reply is acted on only when its
 * flag differs from the one kept in SpUtils under "first_flag". In that case the table is emptied
 * and refilled with the new channels, and the callback receives them.
 */
package com.eldero.android.product.base.indexFrame.mvp;

import com.fenghj.android.utilslibrary.LogUtils;
import com.fenghj.android.utilslibrary.SpUtils;
import com.fenghj.android.utilslibrary.Utils;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.config.UrlBuilder;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class IndexFrameModel {

    private Callback.Cancelable cancelable;
    private DbManager dbManager;


    public IndexFrameModel() {
        //获取数据库
        dbManager = x.getDb(MyApplication.dbConfig);
    }

    public void loadFromDb(IndexFrameContract.LocalCallback callback) {
        try {
            // A null or empty result and a DbException are all reported the same way, through
            // onEmpty.
            List<IndexFrameData.Channel> channels = dbManager.selector(IndexFrameData.Channel.class).findAll();
            if (null != channels && channels.size() > 0) {
                callback.onLoaded(channels);
            } else {
                callback.onEmpty();
            }
        } catch (DbException e) {
            e.printStackTrace();
            callback.onEmpty();
        }
    }

    public void loadFromNetwork(IndexFrameContract.LoadCallback callback) {
        String url = UrlBuilder.getInstance().buildFirstUrl();
        LogUtils.d("IndexFrame","requesturl=="+url);
        requestChannels(url, callback);
    }

    /**
     * 正式请求网路获取数据数据
     */
    public void requestChannels(String url, final IndexFrameContract.LoadCallback callback) {
        RequestParams params = new RequestParams(url);
        cancelable =x.http().get(params, new Callback.CommonCallback<IndexFrameData>(){
            @Override
            public void onSuccess(IndexFrameData data) {
                // With no flag saved yet the default "-1" is used, so any first reply whose flag
                // is non-null and not "-1" gets saved.
                String oldFlag = SpUtils.getInstance().getString("first_flag", "-1");
                String newFlag = data.getFlag();
                if (newFlag == null || newFlag.equals(oldFlag)) {
                    // Returning here calls no callback method, so the presenter and view receive
                    // nothing for an unchanged flag.
                    return;
                }
                try {
                    // The table is cleared first so channels dropped from the new reply do not
                    // stay behind.
                    dbManager.delete(IndexFrameData.Channel.class);
                    dbManager.saveOrUpdate(data.getChannels());
                    // The flag is kept only once the channels are stored, so a failed save is
                    // retried on the next start.
                    SpUtils.getInstance().put("first_flag", newFlag);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // Reached even when the save failed, so the view still gets the new channels.
                callback.onSuccess(data.getChannels());
            }
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // The throwable is dropped and replaced by the localized net_error text.
                callback.onError(Utils.getContext().getString(R.string.net_error));
            }

            @Override
            public void onCancelled(CancelledException e) {}
            @Override
            public void onFinished() {}
        });
    }



}
