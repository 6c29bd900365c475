/*
 * Declares the column screen contract. The presenter refreshes columns or reads stored ones, finds
 * sub-columns, and loads article lists and single articles. The view gets each result through its
 * own show method: ColumnResource lists for columns and InfoEntity lists for articles.
 */
package com.eldero.android.product.base.column.presenter;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.column.data.ColumnParseResult.ColumnResource;
import com.eldero.android.product.base.infolist.InfoEntity;

import java.util.List;

/**
 * 栏目
 */

public class ColumnContract {

    public interface ColumnView extends BaseView{
        void showError(String msg);

        void showColumns(List<ColumnResource> columnResources);

        void showArticleList(List<InfoEntity> infoEntities);

        void showSubArticleList(List<InfoEntity> infoEntities);

        /**
         * ColumnPresenterImpl passes the typeId used to choose the sub-columns as columnId here.
         */
        void showSubColumns(List<ColumnResource> columnResources, String columnId);

        void showArticle(InfoEntity infoEntity, int index, String appSpec);
    }

    public interface ColumnPresenter extends BasePresenter<ColumnView>{
        /*显示栏目列表*/
        void refreshColumns(String columnId);
        /*显示本地栏目列表*/
        void showStoredColumns(String columnId);

        void loadAllColumns(String columnId);

        void openColumnArticle(String columnId);

        void refreshTopColumns(String columnId);
        /*查看是否有子级栏目*/
        void loadSubColumns(String columnId, String typeId);

    }

}
