/*
 * Turns view requests into OpinionModel calls and routes each callback onto the matching view
 * method. One model instance is created with the presenter and shared by all requests. Callback
 * slots that a request never triggers are left empty.
 */
package com.eldero.android.product.application.mvp;

import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.Utils;
import com.eldero.android.platform.base.BasePresenter2;
import com.eldero.android.product.R;

import java.util.List;

public class OpinionPresenterImpl extends BasePresenter2<OpinionContract.OpinionView>
        implements OpinionContract.OpinionPresenter {

    private OpinionModel model = new OpinionModel();

    @Override
    public void loadList() {
        // First load: empty time with type 1. A failure drops the server message and only calls
        // showLoadFailed.
        model.queryList("", 1, new OpinionContract.OpinionCallback() {
            @Override
            public void onMessage(String msg) {

            }

            @Override
            public void onItemsLoaded(List<InfoItem> items) {
                view.showList(items);
            }

            @Override
            public void onFailure(String msg) {
                view.showLoadFailed();
            }
        });
    }

    @Override
    public void loadByTime(String time) {
        // Follow-up load: the caller's time with type 2, reported through the refreshed-list and
        // more-failed view methods instead.
        model.queryList(time, 2, new OpinionContract.OpinionCallback() {
            @Override
            public void onMessage(String msg) {

            }

            @Override
            public void onItemsLoaded(List<InfoItem> items) {
                view.showRefreshedList(items);
            }

            @Override
            public void onFailure(String msg) {
                view.showMoreFailed();
            }
        });
    }

    @Override
    public void submit(String content, String contact) {
        // Checks connectivity before posting, so an offline submit shows the bad_net message at
        // once and sends no request. The list loads skip this check.
        if (!NetworkUtils.isConnected()) {
            view.showError(Utils.getContext().getString(R.string.bad_net));
            return;
        }
        model.submitFeedback(content, contact, new OpinionContract.OpinionCallback() {
            @Override
            public void onMessage(String msg) {
                view.showMessage(msg);
            }

            @Override
            public void onItemsLoaded(List<InfoItem> items) {

            }

            @Override
            public void onFailure(String msg) {
                view.showError(msg);
            }
        });
    }
}
