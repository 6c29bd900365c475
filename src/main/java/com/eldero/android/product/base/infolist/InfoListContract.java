package com.eldero.android.product.base.infolist;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

/**
 * Contract of the info lists: the repository callback, the list view and its presenter.
 */
public interface InfoListContract {

    interface ArticleListener {
        void onListLoaded(List<InfoEntity> list);

        void onInfoLoaded(InfoEntity info);

        void onFailed(String msg);

        void onNewCount(String num);
    }

    interface InfoListView extends BaseView {
        void showCacheList(List<InfoEntity> list);

        void showList(List<InfoEntity> list);

        void showRefreshList(List<InfoEntity> list);

        void showMoreList(List<InfoEntity> list);

        void showRefreshError();

        void showMoreError();

        void showNewCount(String num);

        /** The banner items of a list with a banner header; lists without one ignore them. */
        default void showBanners(List<InfoEntity> banners) {
        }
    }

    interface InfoListPresenter extends BasePresenter<InfoListView> {
        void queryCacheList(String siteid, int limit, boolean isRefresh);

        void requestList(String siteid, int pageSize, boolean isRefresh);

        void requestMoreList(String siteid, String topId, String orderId, String time, int uptype, int page);

        void queryCacheBanners(String siteid, int limit);

        void requestBanners(String siteid, int num);
    }
}
