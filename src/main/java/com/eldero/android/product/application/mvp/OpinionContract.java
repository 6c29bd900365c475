/*
 * Declares the three roles of the opinion list and submit flow: the presenter takes load and
 * submit requests, the view shows lists, messages and failures, and the callback carries each
 * model result back to the presenter, which maps it onto view calls.
 */
package com.eldero.android.product.application.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

public class OpinionContract {

    public interface OpinionPresenter extends BasePresenter<OpinionView> {
        void loadList();
        void loadByTime(String time);
        void submit(String content, String contact);
    }

    public interface OpinionView extends BaseView {
        void showMessage(String msg);
        void showList(List<InfoItem> items);
        void showError(String msg);
        void showRefreshedList(List<InfoItem> items);
        void showLoadFailed();
        void showMoreFailed();
    }

    public interface OpinionCallback {
        void onMessage(String msg);
        void onItemsLoaded(List<InfoItem> items);
        void onFailure(String msg);
    }
}
