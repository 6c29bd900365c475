/*
 * Shows a paged list of the user's letters of one type, using the user, title and type passed in
 * the intent. loadLetters first binds the adapter to the letters the QuestionLoader already has
 * stored, then asks the loader to fetch from the network. The loader reports back through
 * MessageHandler, which reads the stored page again and merges it into letters. Pull-to-refresh
 * resets pageIndex to 1 and load-more increments it, and both then only call requestLetters.
 * pageIndex is therefore the shared state that tells the handler whether to replace the list or
 * extend it. initView must run before initListener, because the listeners and the loader use the
 * views and the user read there.
 */
package com.eldero.android.product.application.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.NetworkUtils;
import com.fenghj.android.utilslibrary.SpUtils;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.application.consult.Letter;
import com.eldero.android.product.application.consult.LetterDetailActivity;
import com.eldero.android.product.application.consult.QuestionAdapter;
import com.eldero.android.product.application.consult.QuestionLoader;
import com.eldero.android.product.application.user.UserInfo;
import com.eldero.android.product.config.AppConfig;

import java.util.ArrayList;

/**
 * "我的投诉"或"我的咨询"
 *
 */

public class LettersListActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout backLayout,actionLayout;
    private TextView titleText,emptyText;
    private SingleLayoutListView listView;
    private ImageView letterIcon, complainIcon;
    private LinearLayout loadingLayout;
    private LinearLayout messageBadLayout;//没有数据时显示
    private LinearLayout netBadLayout;
    private Button reloadButton;
    private QuestionAdapter listAdapter;
    private QuestionLoader letterService;
    private SpUtils helper;

    /**
     * Page number sent with each request and read again when the reply arrives; 1 means the shown
     * list is replaced rather than extended.
     */
    private int pageIndex = 1;
    private String title ="";
    private String type ="0";//0我的咨询 1我的投诉

    private UserInfo user;

    //已加载的数据集合与新请求到的一页数据
    private ArrayList<Letter> letters = new ArrayList<>();
    /**
     * Page read back after the latest reply; refreshAdapter copies its items into letters.
     */
    private ArrayList<Letter> newLetters = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.zj_listview_one;
    }

    @Override
    protected void initView() {
        // The user comes from the intent and is dereferenced for every load and request, so the
        // caller has to supply it.
        user = (UserInfo) getIntent().getSerializableExtra("user");
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        helper=SpUtils.getInstance();
        backLayout = (RelativeLayout)findViewById(R.id.top_back_rl);
        titleText=(TextView)findViewById(R.id.top_title_txt);
        emptyText=(TextView)findViewById(R.id.tv_message_bad);
        actionLayout=(RelativeLayout)findViewById(R.id.top_btn_rl);
        letterIcon=(ImageView)findViewById(R.id.letter);
        complainIcon=(ImageView)findViewById(R.id.complain);
        listView=(SingleLayoutListView)findViewById(R.id.list);
        loadingLayout=(LinearLayout)findViewById(R.id.loading);
        messageBadLayout=(LinearLayout)findViewById(R.id.ll_message_bad);
        netBadLayout = (LinearLayout) findViewById(R.id.ll_net_bad);
        reloadButton=(Button)findViewById(R.id.btn_reload);
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        listView.setCanRefresh(true);
        listView.setMoveToFirstItemAfterRefresh(false);
        listView.setDoRefreshOnUIChanged(false);
        actionLayout.setVisibility(View.VISIBLE);
        if(type.equals("0")){
            letterIcon.setVisibility(View.GONE);
            complainIcon.setVisibility(View.GONE);
        }else{
            letterIcon.setVisibility(View.GONE);
            complainIcon.setVisibility(View.GONE);
        }
        backLayout.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                finish();
            }
        });
        // Both types open the same web page; only the page title passed to WebviewActivity differs
        // by type.
        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(type.equals("0")){
                    WebviewActivity.start(LettersListActivity.this,"http://consult.example/portal/m/login.json?webid=16","我要咨询","1","0");
                }else{
                    WebviewActivity.start(LettersListActivity.this,"http://consult.example/portal/m/login.json?webid=16","我要投诉","1","0");
                }

            }
        });
        titleText.setText(title);
    }

    @Override
    public void initListener() {
        listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {       //刷新监听
            public void onRefresh() {
                listView.setCanLoadMore(true);// 重新设置可以获取更多, 因为当上次获取更多失败后会设置不能再获取
                listView.setAutoLoadMore(true);
                // Refresh restarts at page 1, so the handler clears the old rows before adding the
                // new ones.
                pageIndex = 1;
                requestLetters();
            }
        });
        listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {                //加载监听
            public void onLoadMore() {
                // The page number is advanced before the request, so the handler already sees the
                // new number when the reply comes back.
                pageIndex++;
                requestLetters();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent =new Intent(LettersListActivity.this, LetterDetailActivity.class);
                // The click position is one ahead of the index in letters, so position 1 opens
                // letters.get(0).
                intent.putExtra("dafuEntity", letters.get(position-1));
                intent.putExtra("title", title);
                intent.putExtra("from", "0");
                startActivity(intent);

            }
        });

        // 处理数据请求结果的Handler
        MessageHandler handler = new MessageHandler();
        // The loader is given this handler, and its replies are handled on the thread that created
        // it; loadLetters needs letterService, so it has to come after this line.
        letterService = new QuestionLoader(this, handler);
        loadLetters();

    }



    @Override
    public void initPresenter() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 刷新适配器
     */
    private void refreshAdapter() {
        // 1表示第一页的情况，需要清空原先数据
        if (pageIndex == 1) {
            letters.clear();
        }
        letters.addAll(newLetters);
        // Example: with 10 rows shown and a second page of 10, the adapter receives all 20; on
        // page 1 it receives only the new page.
        listAdapter.setQuestions(letters);
    }


    /**
     * 加载本地数据，并请求网络
     *
     */
    private void loadLetters() {
        // letters is replaced by the loader's stored list for the current page, and the adapter is
        // bound to that same object, which refreshAdapter later clears and fills.
        letters = letterService.loadQuestions(user.getUserId(), pageIndex,type);
        listAdapter = new QuestionAdapter(this, letters);
        listView.setAdapter(listAdapter);
        // The loading panel appears only when nothing is stored yet; the handler hides it once a
        // reply arrives.
        if (letters.size() == 0) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        requestLetters();
    }

    /**
     * 请求网络，非本地数据
     */
    private void requestLetters() {
        // Nothing is returned here; results arrive only through MessageHandler.
        letterService.requestQuestions(user.getUserId(), user.getUserName(), user.getPassport(), type, pageIndex);
    }


    /**
     * Turns loader replies into list updates and panel visibility, using pageIndex to tell a
     * refresh from a load-more.
     */
    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // For what == 8 the handler ignores the message contents and re-reads the current page
            // from the loader.
            if (msg.what == 8) {
                newLetters = letterService.loadQuestions(user.getUserId(),pageIndex,type);
                // A non-empty page hides all panels; page 1 ends the refresh indicator, and later
                // pages end the load-more indicator before merging.
                if (newLetters.size() > 0) {
                    loadingLayout.setVisibility(View.GONE);
                    if (pageIndex == 1) {   //第一页数据
                        listView.onRefreshComplete();
                        messageBadLayout.setVisibility(View.GONE);
                        netBadLayout.setVisibility(View.GONE);
                        refreshAdapter();
                    } else {
                        messageBadLayout.setVisibility(View.GONE);
                        netBadLayout.setVisibility(View.GONE);
                        listView.setLoadFailed(false);
                        listView.onLoadMoreComplete();
                        refreshAdapter();
                    }
                } else {
                    // An empty page with nothing on screen shows the empty panel. Its text is
                    // chosen by title, not by type, and any other title leaves the text unchanged.
                    if (letters.size() == 0) {
                        if(title.equals("我的咨询")){
                            emptyText.setText("暂无咨询记录");
                        }else if(title.equals("我的投诉")){
                            emptyText.setText("暂无投诉记录");
                        }
                        messageBadLayout.setVisibility(View.VISIBLE);
                        netBadLayout.setVisibility(View.GONE);
                        listView.onRefreshComplete();
                        loadingLayout.setVisibility(View.GONE);

                    } else {
                        // An empty later page means the list has ended, so load-more is switched
                        // off until the next refresh turns it back on.
                        messageBadLayout.setVisibility(View.GONE);
                        netBadLayout.setVisibility(View.GONE);
                        listView.setLoadFailed(false);
                        listView.onLoadMoreComplete();
                        listView.setCanLoadMore(false);
                        listView.setAutoLoadMore(false);
                        ToastUtils.showText("没有更多内容");
                    }
                }
            }else if (msg.what == AppConfig.REQUEST_FAIL){
                // On failure, rows already shown stay visible. With no rows, a connected device
                // gets the empty panel and a disconnected one gets the network panel.
                if(letters.size() > 0){
                    loadingLayout.setVisibility(View.GONE);
                }else if(NetworkUtils.isConnected()){
                    if(title.equals("我的咨询")){
                        emptyText.setText("暂无咨询记录");
                    }else if(title.equals("我的投诉")){
                        emptyText.setText("暂无投诉记录");
                    }
                    loadingLayout.setVisibility(View.GONE);
                    messageBadLayout.setVisibility(View.VISIBLE);
                    netBadLayout.setVisibility(View.GONE);

                }else{
                    loadingLayout.setVisibility(View.GONE);
                    messageBadLayout.setVisibility(View.GONE);
                    netBadLayout.setVisibility(View.VISIBLE);
                }
                // Both indicators are closed whichever request failed, and load-more stays off
                // until a pull-to-refresh re-enables it.
                listView.setLoadFailed(false);
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                listView.setCanLoadMore(false);
                listView.setAutoLoadMore(false);
            }
        }
    }
}
