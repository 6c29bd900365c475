/*
 * Search screen that switches between a keyword-history panel and a combined result list. A
 * search, typed or picked from history, saves the keyword, runs the local app search and then the
 * remote news search; the app callbacks only queue a title and a content section in adapters, and
 * the first news reply appends the news sections and hands the whole list to the DelegateAdapter,
 * so apps sit above news. Load-more fetches later pages into the same news adapter.
 */
package com.eldero.android.product.application.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.fenghj.android.utilslibrary.StatusBarUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.data.ColumnParseResult;
import com.eldero.android.product.base.infolist.InfoEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.LinkedList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class SearchActivity extends BaseActivity<SearchContract.Presenter> implements SearchContract.View {

    @ViewInject(R.id.search_et)
    private EditTextWithDelete searchEdit;

    @ViewInject(R.id.cancelTv)
    private TextView cancelView;

    @ViewInject(R.id.history_ll)
    private LinearLayout historyLayout;

    @ViewInject(R.id.search_history_rv)
    private RecyclerView historyList;

    @ViewInject(R.id.zanwulishi)
    private TextView emptyView;

    @ViewInject(R.id.clear_history_tv)
    private TextView clearHistoryView;

    @ViewInject(R.id.proRelLayout)
    private LinearLayout resultLayout;

    @ViewInject(R.id.search_list)
    private RecyclerView searchList;

    @ViewInject(R.id.refresh_layout)
    private SmartRefreshLayout refreshLayout;

    private HistoryAdapter historyAdapter;
    private AppListAdapter appAdapter;
    private InfoListAdapter newsAdapter;
    private DelegateAdapter adapter;
    /**
     * Sections for the DelegateAdapter in display order; filled by the show callbacks and cleared
     * before each new search.
     */
    private List<DelegateAdapter.Adapter> adapters;

    /**
     * page is the remote page to request next, reset to 1 on each new search; isFirstPage tells
     * the news callbacks whether to build the sections or append to the existing news adapter.
     */
    private int page = 1;
    private boolean isFirstPage = true;
    /**
     * true while the history panel is shown; cancel then closes the activity instead of returning
     * to history.
     */
    private boolean isTopLevel = true;
    private String parId;
    /**
     * Both come from the launching intent: parid limits the local app search, and resourceid, or
     * "" when absent, goes into the remote search URL.
     */
    private String resourceId;

    public SearchActivity() {
        adapters = new LinkedList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_infolist1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (newsAdapter != null) {
            // newsAdapter is null until the first search, so its audio is released only if one was
            // created.
            newsAdapter.releaseAudio();
        }
    }

    @Override
    protected void initView() {
        StatusBarUtils.setColor(this, getResources().getColor(R.color.white), true);
        cancelView.setOnClickListener(v -> {
            if (isTopLevel) {
                finish();
            } else {
                // Going back resets to the history panel and reloads history, which now includes
                // the keyword just searched.
                isTopLevel = true;
                refreshLayout.setVisibility(View.GONE);
                historyLayout.setVisibility(View.VISIBLE);
                searchEdit.setText("");
                presenter.loadHistory();
            }
        });
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });

        historyList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        historyList.setItemAnimator(new DefaultItemAnimator());
        historyList.setVisibility(View.VISIBLE);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        searchList.setLayoutManager(layoutManager);

        // false keeps view types apart per section, so a title row is never recycled as an app or
        // news row.
        adapter = new DelegateAdapter(layoutManager, false);
        searchList.setAdapter(adapter);

        // Pull-to-refresh is off; only pull-up load-more is used, and a search turns it on.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    @SuppressLint("HandlerLeak")
    protected void initData() {
        parId = getIntent().getStringExtra("parid");
        resourceId = getIntent().hasExtra("resourceid") ? getIntent().getStringExtra("resourceid") : "";
        //初始化历史数据
        presenter.loadHistory();
        //清除历史数据
        clearHistoryView.setOnClickListener(v -> {
            presenter.clearHistory();
            // Clears the adapter's list too, the same list object the presenter returned, so the
            // panel empties without reloading.
            historyAdapter.clear();

            historyList.setVisibility(View.GONE);
            clearHistoryView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        });

        refreshLayout.setOnLoadmoreListener(l -> {
            // Marks the reply as a later page so showNews appends instead of rebuilding sections;
            // with page 1 shown, the next request asks for page 2.
            isFirstPage = false;
            page = page + 1;

            presenter.searchRemote(searchEdit.getText().toString().trim(), resourceId, page, this
            );
        });
    }

    @Override
    public void initPresenter() {
        presenter = new SearchPresenter();
    }

    @Override
    public void showEmptyHistory() {
        emptyView.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.GONE);
        clearHistoryView.setVisibility(View.GONE);
    }

    @Override
    public void showHistory(final List<SearchKeyword> history) {
        // A fresh adapter on every load, wrapping the presenter's list directly so deletes through
        // the adapter also change the history list read below.
        historyAdapter = new HistoryAdapter(this, history);
        historyList.setAdapter(historyAdapter);

        emptyView.setVisibility(View.GONE);
        historyList.setVisibility(View.VISIBLE);
        clearHistoryView.setVisibility(View.VISIBLE);

        historyAdapter.setDeleteListener(position -> {
            presenter.deleteHistory(historyAdapter.getItem(position));
            historyAdapter.removeItem(position);
            if (historyAdapter.getItemCount() > 0) {
                historyList.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                historyList.setVisibility(View.GONE);
            }
        });

        historyAdapter.setClickListener(position -> {
            // Same reset and search sequence as search(), with the tapped keyword instead of the
            // typed text; the new news adapter must exist before searchRemote so showNews has
            // somewhere to put items.
            newsAdapter = new InfoListAdapter(SearchActivity.this, new LinearLayoutHelper());
            adapter.clear();
            adapters.clear();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            assert imm != null;
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
            // history.get works here because this is the list the adapter edits, so positions stay
            // in step after deletes.
            String keyWord = history.get(position).getKeyword();
            searchEdit.setText(keyWord);
            historyLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            presenter.addHistory(keyWord);
            // searchLocal runs first and synchronously queues the app sections, so they come
            // before the news sections added when the remote reply arrives.
            presenter.searchLocal(keyWord, parId);
            page = 1;
            isFirstPage = true;
            isTopLevel = false;
            refreshLayout.setEnableLoadmore(true);
            presenter.searchRemote(keyWord, resourceId, page, this);
        });
    }

    /**
     * 搜索不到的情况
     */
    @Override
    public void showEmptyApps() {
        refreshLayout.finishLoadmore();
        // Only queues the sections; they appear when a news callback calls setAdapters.
        adapters.add(new TitleAdapter(getString(R.string.search_app)));
        adapters.add(new NoDataAdapter(getString(R.string.no_data)));
    }

    @Override
    public void showEmptyNews() {
        refreshLayout.finishLoadmore();

        resultLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);

        // On a later page nothing is added; either way load-more is turned off because no more
        // news came back.
        if (isFirstPage) {
            adapters.add(new TitleAdapter(getString(R.string.search_news)));
            adapters.add(new NoDataAdapter(getString(R.string.no_data)));

            // Setting the adapter again makes the list rebuild with all queued sections, app
            // sections first.
            adapter.setAdapters(adapters);
            searchList.setAdapter(adapter);
        }
        refreshLayout.setEnableLoadmore(false);
    }

    @Override
    public void showApps(List<ColumnParseResult.ColumnResource> apps) {

        appAdapter = new AppListAdapter(this);
        appAdapter.setItems(apps);
        adapters.add(new TitleAdapter(getString(R.string.search_app)));
        adapters.add(appAdapter);
    }

    @Override
    public void showNews(List<InfoEntity> infoEntities) {

        resultLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);

        // First page: fill the fresh news adapter and publish every queued section; later pages:
        // add rows to it and finish the load-more gesture.
        if (isFirstPage) {
            newsAdapter.setItems(infoEntities);
            adapters.add(new TitleAdapter(getString(R.string.search_news)));
            adapters.add(newsAdapter);

            adapter.setAdapters(adapters);
            searchList.setAdapter(adapter);

        } else {
            newsAdapter.appendItems(infoEntities);
            refreshLayout.setEnableLoadmore(true);
            refreshLayout.setLoadmoreFinished(false);
            refreshLayout.finishLoadmore();
        }
    }

    private void search() {
        //刷新控件、适配器、集合的初始化

        refreshLayout.setEnableLoadmore(true);
        // The reset happens before the empty-text check, so an empty query still clears previous
        // results and then only shows the toast.
        newsAdapter = new InfoListAdapter(SearchActivity.this, new LinearLayoutHelper());
        adapter.clear();
        adapters.clear();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        assert imm != null;
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        //查询错误输入
        if (!"".equals(searchEdit.getText().toString().trim())) {

            historyLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);

            presenter.addHistory(searchEdit.getText().toString().trim());
            presenter.searchLocal(searchEdit.getText().toString().trim(), parId);


            isFirstPage = true;
            isTopLevel = false;
            page = 1;
            presenter.searchRemote(searchEdit.getText().toString().trim(), resourceId, page, SearchActivity.this);
        } else {
            ToastUtils.show(R.string.search_toast_two);
        }
    }
}
