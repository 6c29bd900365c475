/*
 * Declares the MVP contracts for columns: the presenter loads or refreshes column lists and hands
 * them to the view, and callbacks carry results back from ColumnRepository. ResourceListCallback
 * serves local database queries and reports onEmpty rather than an error. ColumnCateCallback and
 * UserColumnCallback serve network fetches and report failure through onError with a message
 * string.
 */
package com.eldero.android.product.base.column.data;

import com.eldero.android.platform.base.BaseView;
import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.product.base.user.mvp.ColumnItem;

import java.util.List;

public class ColumnContracts {

    public interface UserColumnCallback {

        void onSuccess(List<ColumnItem> items);

        void onError(String exceptionMsg);
    }

    public interface ColumnCateCallback {

        void onSuccess(List<ColumnParseResult.ColumnResource> cateResources);

        void onError(String exceptionMsg);
    }

    public interface ResourceListCallback {

        void onSuccess(List<ColumnParseResult.ColumnResource> cateResources);

        void onEmpty();

    }

    public interface ColumnPresenter extends BasePresenter<ColumnView> {

        void loadColumns(String currentChannelId,
                         String isShow);

        void loadResources(String cateid, String parentId);

        void refreshChannels(String channelid, String isShow);

        void refreshCates(String cateId);
    }

    public interface ColumnView extends BaseView {

        void showColumns(List<ColumnParseResult.ColumnResource> channels);

        void showSubColumns(List<ColumnParseResult.ColumnResource> subColumns);


    }
}
