/*
 * Connects the info list view to InfoListRepository for two kinds of content: a paged list and a
 * banner strip. Each kind has a cache path that reads stored rows synchronously and a network path
 * that answers through an ArticleListener callback. Every callback checks that a view is still
 * attached before calling it, so results arriving after detachment are dropped. The isRefresh flag
 * chooses between the view's refresh and first-show methods for the same data.
 */
package com.eldero.android.product.base.infolist;

import com.eldero.android.platform.base.BasePresenter2;

import java.util.List;

/**
 * Presenter for info list.
 * Handles cache loading, network fetching, and delegating to the view.
 */
public class InfoListPresenter extends BasePresenter2<InfoListContract.InfoListView> implements InfoListContract.InfoListPresenter {

    /**
     * One repository per presenter. It opens the database handle when it is constructed.
     */
    private InfoListRepository repository;

    public InfoListPresenter() {
        repository = new InfoListRepository();
    }

    @Override
    public void queryCacheList(String siteid, int limit, final boolean isRefresh) {
        // The repository returns null on a database error and an empty list when nothing is
        // cached. In both cases the view is not called at all.
        List<InfoEntity> dboList = repository.queryCachedList(siteid, limit);
        if (dboList != null && dboList.size() > 0) {
            if (view != null) {
                if (isRefresh) {
                    view.showRefreshList(dboList);
                } else {
                    view.showCacheList(dboList);
                }
            }
        }
    }

    @Override
    public void requestList(String siteid, final int pageSize, final boolean isRefresh) {
        // Type 1 asks for the first page with no position markers. Through the repository, a
        // successful reply also replaces the cached rows for this site.
        repository.fetchList(siteid, "", "", "", 1, pageSize, new InfoListContract.ArticleListener() {
            @Override
            public void onListLoaded(List<InfoEntity> list) {
                if (view != null) {
                    if (isRefresh) {
                        view.showRefreshList(list);
                    } else {
                        view.showList(list);
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                if (view != null) {
                    view.showRefreshError();
                }
            }

            @Override
            public void onInfoLoaded(InfoEntity info) {

            }

            // New-item counts arrive only on this first-page path; the load-more and banner
            // listeners ignore them.
            @Override
            public void onNewCount(String num) {
                if (view != null) {
                    view.showNewCount(num);
                }
            }
        });
    }

    @Override
    public void requestMoreList(String siteid, String topId, String orderId, String time, int uptype, int page) {
        // Type 2 fetches the next page after the given topId, orderId and time markers. It leaves
        // the cache untouched, so only first-page results are ever stored.
        repository.fetchList(siteid, topId, orderId, time, 2, page, new InfoListContract.ArticleListener() {
            @Override
            public void onListLoaded(List<InfoEntity> list) {
                if (view != null) {
                    view.showMoreList(list);
                }
            }

            @Override
            public void onInfoLoaded(InfoEntity info) {

            }

            @Override
            public void onFailed(String msg) {
                if (view != null) {
                    view.showMoreError();
                }
            }

            @Override
            public void onNewCount(String num) {

            }
        });
    }

    @Override
    public void queryCacheBanners(String siteid, int limit) {
        // Banners share the same cached rows as the list, read with the same site id and ordering.
        List<InfoEntity> dboList = repository.queryCachedList(siteid, limit);
        if (dboList != null && dboList.size() > 0 && view != null) {
            view.showBanners(dboList);
        }
    }

    @Override
    public void requestBanners(String siteid, int num) {
        // Because this is also a type 1 fetch, loading banners rewrites the cached rows for this
        // site id just as a list refresh does.
        repository.fetchList(siteid, "", "", "", 1, num, new InfoListContract.ArticleListener() {
            @Override
            public void onListLoaded(List<InfoEntity> list) {
                if (view != null) {
                    view.showBanners(list);
                }
            }

            @Override
            public void onInfoLoaded(InfoEntity info) {

            }

            @Override
            public void onFailed(String msg) {
                // Banner failures are reported through the list's refresh-error method; the view
                // has no separate banner error.
                if (view != null) {
                    view.showRefreshError();
                }
            }

            @Override
            public void onNewCount(String num) {

            }
        });
    }
}
