/*
 * Defines the search screen's contract: the presenter reads and writes keyword history and runs a
 * local app search and a paged remote news search, and the view gets back either results or an
 * empty state for history, apps and news.
 */
package com.eldero.android.product.application.search;

import android.app.Activity;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.column.data.ColumnParseResult;
import com.eldero.android.product.base.infolist.InfoEntity;

import java.util.List;

public class SearchContract {

    public interface View extends BaseView {
        /**
         * 显示空历史
         */
        void showEmptyHistory();

        /**
         * 渲染历史
         * @param history 历史的list
         */
        void showHistory(List<SearchKeyword> history);

        /**
         * 展示app
         */
        void showApps(List<ColumnParseResult.ColumnResource> apps);

        /**
         * 展示news
         */
        void showNews(List<InfoEntity> infoEntities);

        /**
         * Sent when the local app search finds nothing.
         */
        void showEmptyApps();

        void showEmptyNews();

    }

    public interface Presenter extends BasePresenter<View> {

        void loadHistory();

        void addHistory(String keyWord);

        void deleteHistory(SearchKeyword keyword);

        void clearHistory();

        void searchLocal(String keyWord, String parid);

        /**
         * page starts at 1 and grows by one per load-more; the activity is used to parse the
         * reply.
         */
        void searchRemote(String keyWord, String resourceId, int page, Activity activity);

    }
}
