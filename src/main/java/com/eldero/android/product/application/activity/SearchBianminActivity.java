/*
 * Searches the column resources passed in through the intent by name, showing matches in a list
 * that opens a web view on click. The search is started by the keyboard action, and filtering is
 * local with no request. A Handler receives SearchTask results by message code and feeds them into
 * separate adapters and lists. updateList replaces or appends depending on isRefresh.
 */
package com.eldero.android.product.application.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.adapter.ResultAdapter;
import com.eldero.android.product.base.column.data.ColumnParseResult.ColumnResource;
import com.eldero.android.product.base.adapter.ArticleListAdapter;
import com.eldero.android.product.base.infolist.InfoEntity;
import com.eldero.android.product.base.search.adapter.SearchAdapter;
import com.eldero.android.product.base.search.adapter.SearchResultAdapter;
import com.eldero.android.product.base.search.entity.SearchItem;
import com.eldero.android.product.base.search.task.SearchMessages;
import com.eldero.android.product.base.search.task.SearchTask;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class SearchBianminActivity extends BaseActivity {
    @ViewInject(R.id.list)
    public ListView listView;
    @ViewInject(R.id.search_et)
    protected EditText editText;
    @ViewInject(R.id.tv_cancel)
    private TextView cancelView;
    /**
     * Created in initListener and handed to SearchTask, which reports its results through it as
     * messages.
     */
    public Handler handler;
    protected ArticleListAdapter adapter;
    /* 搜索结果存储区 */
    protected ArrayList<InfoEntity> dataLists = new ArrayList<InfoEntity>();
    protected ArrayList<InfoEntity> searchResultList = new ArrayList<InfoEntity>();

    private List<SearchItem> mSearchLists = new ArrayList<SearchItem>();
    private List<SearchItem> searchResultLists = new ArrayList<SearchItem>();

    private SearchTask searchTask;
    protected boolean isRefresh = true;
    protected boolean isLoadingMore = false;
    /**
     * Page number. The handler decrements it when a load-more reply is neither a handled code nor
     * 444.
     */
    protected int index = 1;

    private String id = "";
    private String keyword = "";
    private SearchAdapter mAdapter;
    private SearchResultAdapter resultAdapter;
    private ResultAdapter columnResultAdapter;
    @ViewInject(R.id.please_message)
    protected TextView search_tip;
    private List<ColumnResource>  columnList = new ArrayList<>();
    private List<ColumnResource>  resultList = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.search_bianmin;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        cancelView.setOnClickListener(v -> {

            finish();
        });

        listView.setOnItemClickListener(itemClickListener);
        // 搜索框的软键盘搜索键的点击回调
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Only IME_ACTION_UNSPECIFIED starts a search. Other actions return false and keep
            // their default handling.
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                doSearch();
                return true;
            }
            return false;
        });

    }

    /**
     * 初始化搜索结果监听器
     */
    @Override
    protected void initListener() {

        // 获取全网搜索结果的回调
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {

                // 搜索全部的结果
                if (message.what == SearchMessages.SEARCH_RESULT) {

                    // A full result set goes through updateList, which replaces or appends
                    // according to isRefresh.
                    searchResultList = (ArrayList<InfoEntity>) message.obj;
                    updateList();
                }else if(message.what == 11111){
                    mSearchLists = (List<SearchItem>) message.obj;
                    mAdapter.setItems(mSearchLists);
                }
                else if(message.what == 333){
                    searchResultLists = (List<SearchItem>) message.obj;

                    // Keeps at most five items. Every index above 4 is removed and i is stepped
                    // back so the next item is not skipped. For example, 8 items leave indices
                    // 0–4.
                    for (int i = 0;i<searchResultLists.size();i++){
                        if(i>4){
                            searchResultLists.remove(i);
                            i-=1;
                        }
                    }

                    resultAdapter.setItems(searchResultLists);
                }
                else if (message.what != 444 && !isRefresh && isLoadingMore) {
                    index--;
                }
                super.handleMessage(message);
            }
        };
        // The handler must exist before SearchTask is built, since the task keeps it to post
        // results.
        searchTask = new SearchTask(this, handler);

        // 实例化Adapter
        adapter = new ArticleListAdapter(this);

        // The list shows column matches from doSearch, not the article adapter built above.
        columnResultAdapter = new ResultAdapter(this);
        listView.setAdapter(columnResultAdapter);

        // 读取传入的id和栏目列表
        readIntent();
    }

    /**
     * 获取上一个界面传递过来的id
     */
    public void readIntent() {
        Intent intent = getIntent();
        // A missing resource id is normalised to "" below.
        id = intent.getStringExtra("resourceid");
        // doSearch iterates columnList, so callers must pass the "list" extra (a Parcelable list).
        columnList = intent.getParcelableArrayListExtra("list");
        if (id == null) {
            id = "";
        }
    }

    /**
     * 处理全网搜索结果
     */
    protected void updateList() {


        // A refresh replaces dataLists with a copy of the new results. Otherwise the new page is
        // appended to the adapter.
        if (isRefresh) {
            dataLists.clear();
            dataLists.addAll(searchResultList);
            adapter.setItems(dataLists);
        } else {
            adapter.addItems(searchResultList);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 根据用户输入筛选栏目资源
     */
    private void doSearch() {
        // Cleared before the keyword is validated, and the shown list with it.
        resultList.clear();
        columnResultAdapter.notifyDataSetChanged();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        isRefresh = true;
        isLoadingMore = false;
        keyword = editText.getText().toString().trim();
        // An empty trimmed keyword shows search_toast_one, and the list stays cleared.
        if (!"".equals(keyword)) {
            keyword = keyword.trim();
            if (!"".equals(keyword)) {
                for (int i = 0;i<columnList.size();i++){
                    // Resources of type "1" are skipped. Others match when their name contains the
                    // keyword as a case-sensitive substring.
                    if (!columnList.get(i).getResourceType().equals("1")){
                        if (columnList.get(i).getResourceName().contains(keyword)){
                            resultList.add(columnList.get(i));
                        }
                    }
                }

                listView.setVisibility(View.VISIBLE);
                columnResultAdapter.setItems(resultList);
                search_tip.setVisibility(View.GONE);
            } else {
                ToastUtils.showRes(R.string.search_toast_two);
            }
        } else {
            ToastUtils.showRes(R.string.search_toast_one);
        }
    }

    protected AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked position indexes resultList directly, so resultList must stay in the
            // order handed to columnResultAdapter.
            JLWebviewCountActivity.start(SearchBianminActivity.this,resultList.get(position).getLightappurl(),resultList.get(position).getResourceName(),"0","0");
        }
    };

}
