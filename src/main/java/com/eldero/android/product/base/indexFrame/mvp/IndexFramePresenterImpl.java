/*
 * Connects IndexFrameModel to the view: loadLocal shows stored channels with isSave false, and
 * loadRemote shows fetched channels with isSave true or passes the error text on.
 */
package com.eldero.android.product.base.indexFrame.mvp;

import com.eldero.android.platform.base.BasePresenter2;

import java.util.List;

public class IndexFramePresenterImpl extends BasePresenter2<IndexFrameContract.IndexFrameView> implements IndexFrameContract.IndexFramePresenter {

    private IndexFrameModel model;

    public IndexFramePresenterImpl() {
        model = new IndexFrameModel();
    }


    @Override
    public void loadLocal() {

        model.loadFromDb(new IndexFrameContract.LocalCallback() {
            @Override
            public void onLoaded(List<IndexFrameData.Channel> channels) {
                view.showChannels(channels,false);
            }

            // An empty or unreadable table leaves the view untouched, and no network request is
            // started from here.
            @Override
            public void onEmpty() {
            }
        });
    }

    @Override
    public void loadRemote() {
        model.loadFromNetwork(new IndexFrameContract.LoadCallback() {
            @Override
            public void onSuccess(List<IndexFrameData.Channel> channels) {
                // Called only when the model saw a changed flag, so an unchanged remote list never
                // reaches the view.
                view.showChannels(channels,true);
            }

            @Override
            public void onError(String info) {
                view.showError(info);
            }

        });
    }

}
