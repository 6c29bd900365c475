/*
 * Runs the search screen's logic over a ColumnRepository and an xUtils HTTP post. History and the
 * local app search are answered on the calling thread, so their view callbacks run before the
 * method returns; the remote news search answers later through showNews or showEmptyNews, or with
 * a network toast on failure.
 */
package com.eldero.android.product.application.search;

import android.app.Activity;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BasePresenter2;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.data.ColumnRepository;
import com.eldero.android.product.base.column.data.ColumnParseResult;
import com.eldero.android.product.base.infolist.InfoEntity;
import com.eldero.android.product.base.search.model.SearchInfoParser;
import com.eldero.android.product.config.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchPresenter extends BasePresenter2<SearchContract.View> implements SearchContract.Presenter {

    private ColumnRepository repository;

    public SearchPresenter() {

        repository = new ColumnRepository();
    }

    @Override
    public void addHistory(String keyWord) {

        repository.saveSearchKeyword(keyWord);
    }

    @Override
    public void loadHistory() {

        List<SearchKeyword> history = repository.loadSearchHistory();
        // A null history and an empty one both lead to the empty state.
        if (history == null) {
            view.showEmptyHistory();
        } else if (history.size() == 0) {
            view.showEmptyHistory();
        } else if (history.size() >= 8) {
            view.showHistory(history.subList(0, 7));
        } else {
            view.showHistory(history);
        }
    }

    @Override
    public void deleteHistory(SearchKeyword keyword) {

        repository.deleteSearchKeyword(keyword);
    }

    @Override
    public void clearHistory() {
        repository.clearSearchHistory();
    }

    @Override
    public void searchLocal(String keyWord, String parid) {
        //查询所有资源
        List<ColumnParseResult.ColumnResource> columnResources = repository.queryParentResources(parid);
        //筛选
        List<ColumnParseResult.ColumnResource> list = new ArrayList<>();
        for (int i = 0; i < columnResources.size(); i++) {
            // Case-sensitive substring match on the resource name; for keyword "ab", the name
            // "cabin" matches and "AB" does not.
            if (columnResources.get(i).getResourceName().contains(keyWord)) {
                list.add(columnResources.get(i));
            }
        }

        // Exactly one of showApps or showEmptyApps runs, so the view always has an app section
        // queued before the remote reply arrives.
        if (list.size() == 0) {
            view.showEmptyApps();
        } else {
            view.showApps(list);
        }
    }

    @Override
    public void searchRemote(String keyWord, String resourceId,int page, final Activity activity) {

        String url = UrlBuilder.getInstance().buildSearchInfoListUrl(resourceId,page);
        RequestParams params = new RequestParams(url);
        // The keyword goes in the POST body, while resourceId and page are built into the URL.
        params.addBodyParameter("keyword", keyWord);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SearchInfoParser parser = new SearchInfoParser(activity);
                ArrayList<InfoEntity> infoEntities = parser.parse(result);
                // An empty parse result ends paging in the view through showEmptyNews.
                if (infoEntities.size() > 0) {
                    view.showNews(infoEntities);
                } else {
                    view.showEmptyNews();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // isOnCallback is true when the error was thrown inside onSuccess itself; only
                // errors from the request show the network toast.
                if (!isOnCallback) {
                    ToastUtils.show(R.string.bad_net);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
