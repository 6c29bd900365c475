/*
 * Drives the column screen, pairing a ColumnRepository for column resources with an
 * InfoListRepository for articles. Column refreshes and loadAllColumns request fresh data, then
 * fill the view from stored rows rather than from the response. After a failure, the stored rows
 * are shown before the error. Opening a column article requests the first stored sub-resource and
 * sends a list answer or a single-article answer to the matching view method.
 */
package com.eldero.android.product.base.column.presenter;

import com.eldero.android.platform.base.BasePresenter2;
import com.eldero.android.product.base.column.data.ColumnContracts;
import com.eldero.android.product.base.column.data.ColumnRepository;
import com.eldero.android.product.base.column.data.ColumnParseResult.ColumnResource;
import com.eldero.android.product.base.infolist.InfoListContract;
import com.eldero.android.product.base.infolist.InfoListRepository;
import com.eldero.android.product.base.infolist.InfoEntity;
import com.eldero.android.product.config.AppConfig;

import java.util.List;

public class ColumnPresenterImpl extends BasePresenter2<ColumnContract.ColumnView> implements ColumnContract.ColumnPresenter {


    /**
     * Source of column resources, both fetched and stored.
     */
    private ColumnRepository columnRepository;
    /**
     * Source of article lists, both fetched and cached.
     */
    private InfoListRepository articleRepository;
    public ColumnPresenterImpl() {
        columnRepository = new ColumnRepository();
        articleRepository = new InfoListRepository();
    }

    /**
     * The view is refilled from stored rows whether or not the fetch succeeds. The fetched list
     * itself is not used.
     */
    @Override
    public void refreshColumns(final String columnId) {
        columnRepository.fetchCates(columnId, new ColumnContracts.ColumnCateCallback(){
            @Override
            public void onSuccess(List<ColumnResource> columnResources) {
                showStoredColumns(columnId);
            }

            @Override
            public void onError(String msg) {
                // Stored rows are shown first, so the view has a list even when the error follows.
                showStoredColumns(columnId);
                view.showError(msg);
            }
        });
    }

    /**
     * Reads stored resources synchronously through queryParentResources and shows them. No request
     * is made.
     */
    @Override
    public void showStoredColumns(String columnId) {
        List<ColumnResource> resourceEntities =
                columnRepository.queryParentResources(columnId);
        view.showColumns(resourceEntities);
    }

    @Override
    public void loadAllColumns(final String columnId) {
        // Requests page 1 with up to AppConfig.maxTabs items, but the view is filled from the
        // cache, not from this response.
        articleRepository.fetchList(columnId,"", "", "", 1,
                AppConfig.maxTabs, new InfoListContract.ArticleListener() {

                    @Override
                    public void onListLoaded(List<InfoEntity> items) {
                        // The cache is read with AppConfig.pageSize, which may differ from the
                        // maxTabs count requested above.
                        loadCachedArticles(columnId);
                    }

                    @Override
                    public void onInfoLoaded(InfoEntity data) {

                    }

                    @Override
                    public void onFailed(String msg) {
                        view.showError(msg);
                        loadCachedArticles(columnId);
                    }

                    @Override
                    public void onNewCount(String msg) {

                    }
                });
    }

    /**
     * Shared by both outcomes of loadAllColumns, and it passes AppConfig.pageSize as the count to
     * the cache query.
     */
    public void loadCachedArticles(String columnId) {
        List<InfoEntity> infoEntities = articleRepository.queryCachedList(columnId, AppConfig.pageSize);
        view.showArticleList(infoEntities);
    }

    @Override
    public void loadSubColumns(String columnId, final String typeId) {
        // typeId selects the stored rows by parent id and is also handed to the view as the second argument of
        // showSubColumns.
        columnRepository.queryCateResources(columnId, typeId, new ColumnContracts.ResourceListCallback() {
            @Override
            public void onSuccess (List<ColumnResource> newResources) {
                view.showSubColumns(newResources, typeId);
            }

            // When there are no sub-columns, the view is left unchanged.
            @Override
            public void onEmpty () {
            }
        });
    }

    /**
     * Only the first stored sub-resource is opened, at position 0 with its own spec. A null or
     * empty list does nothing.
     */
    @Override
    public void openColumnArticle(String columnId) {
        List<ColumnResource> subResources =
                columnRepository.queryParentResources(columnId);
        if (subResources != null && subResources.size() > 0) {
            loadArticleDetail(subResources.get(0).getResourceId(), 0,  subResources.get(0).getSpec());
        }
    }

    /**
     * One listener handles both kinds of answer: a list goes to showSubArticleList, and a single
     * entity goes to showArticle with the given position and spec.
     */
    public void loadArticleDetail(String infoId, final int position, final String spec) {
        articleRepository.fetchList(infoId, "", "", "", 1, -100, new InfoListContract.ArticleListener() {
            @Override
            public void onListLoaded(List<InfoEntity> items) {
                view.showSubArticleList(items);
            }


            @Override
            public void onInfoLoaded(InfoEntity data) {
                view.showArticle(data, position, spec);
            }

            @Override
            public void onFailed(String msg) {
                // On failure showArticle receives a null entity, so the view must accept null.
                view.showArticle(null, position, spec);
            }

            @Override
            public void onNewCount(String msg) {

            }
        });
    }

    /**
     * Like refreshColumns, except that a successful fetch shows queryResources results while a
     * failure shows showStoredColumns. Success and failure can therefore show different sets.
     */
    @Override
    public void refreshTopColumns(final String columnId) {
        columnRepository.fetchCates(columnId, new ColumnContracts.ColumnCateCallback(){
            @Override
            public void onSuccess(List<ColumnResource> columnResources) {
                // After the refresh, the column's top-level resources (cateid and parid both the
                // column) are shown, not every resource whose parent it is.
                List<ColumnResource> resourceEntities =
                        columnRepository.queryResources(columnId);
                view.showColumns(resourceEntities);
            }

            @Override
            public void onError(String msg) {
                // On failure the stored list is shown again, then the error.
                showStoredColumns(columnId);
                view.showError(msg);
            }
        });
    }

}
