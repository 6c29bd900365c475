/*
 * Connects the column view to ColumnRepository. The load methods read stored rows and pass them to
 * the view. The refresh methods first fetch from the network, let the repository rewrite the
 * database, and then reload from it, so the view receives database rows sorted by orderid. On an
 * empty query or a failed fetch, the view is not called.
 */
package com.eldero.android.product.base.column.data;

import com.eldero.android.platform.base.BasePresenter2;
import com.eldero.android.product.base.column.data.ColumnContracts.ColumnCateCallback;
import com.eldero.android.product.base.column.data.ColumnContracts.ColumnPresenter;
import com.eldero.android.product.base.column.data.ColumnContracts.ColumnView;
import com.eldero.android.product.base.column.data.ColumnContracts.ResourceListCallback;
import com.eldero.android.product.base.column.data.ColumnParseResult.ColumnResource;

import java.util.List;

/**
 * 栏目的Presenter
 */
public class ColumnPresenterImpl extends BasePresenter2<ColumnView> implements ColumnPresenter {

    private ColumnRepository repository;

    public ColumnPresenterImpl() {

        // Each presenter creates its own repository, which opens the database in its constructor.
        repository = new ColumnRepository();
    }


    @Override
    public void loadColumns(final String currentChannelId,final String isShow) {

        repository.queryChannelResources(currentChannelId, isShow, new ResourceListCallback() {
            @Override
            public void onSuccess(List<ColumnResource> cateResources) {

                // Picks the view method: a non-empty isShow other than "1" (for example "0") goes
                // to showSubColumns; null, "" or "1" goes to showColumns.
                if(isShow!= null && !"".equals(isShow) && !"1".equals(isShow)){
                    view.showSubColumns(cateResources);
                }else{
                    view.showColumns(cateResources);
                }
            }

            @Override
            public void onEmpty() {

            }
        });
    }

    @Override
    public void loadResources(String cateid, String parentId) {

        repository.queryCateResources(cateid, parentId,new ResourceListCallback() {
            @Override
            public void onSuccess(List<ColumnResource> cateResources) {
                view.showColumns(cateResources);
            }

            @Override
            public void onEmpty() {

            }
        });
    }

    @Override
    public void refreshChannels(final String channelid,final String isShow) {

        repository.fetchChannelCates(channelid, new ColumnCateCallback() {
            @Override
            public void onSuccess(List<ColumnResource> cateResources) {

               // Reloads from the database instead of using cateResources. fetchChannelCates calls
               // back only when the version changed, so an unchanged version leaves the view as it
               // was.
               loadColumns(channelid,isShow);
            }

            @Override
            public void onError(String exceptionMsg) {

            }
        });
    }

    @Override
    public void refreshCates(final String cateId) {

        repository.fetchCates(cateId,new ColumnCateCallback() {
            @Override
            public void onSuccess(List<ColumnResource> cateResources) {

                // Passes cateId as both the cate id and the parent id, which selects rows whose
                // parid equals their own cateid.
                loadResources(cateId,cateId);
            }

            @Override
            public void onError(String exceptionMsg) {

            }
        });
    }
}
