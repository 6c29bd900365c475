/*
 * Shows the comment list for one resource, with pull-to-refresh, automatic paging, praising and
 * posting. initData reads the title id, resource id and ctype from the intent and asks the
 * presenter for the first page. The presenter answers through the CommentView methods, which fill
 * the CommentAdapter and switch the progress and empty views. Later pages are keyed by the id of
 * the last loaded comment, while a refresh or a successful post reloads from the first page.
 * Praise taps go from the adapter to the presenter and come back as showPraised, which updates
 * that one row locally.
 */
package com.eldero.android.product.application.revise.comment.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.application.revise.comment.adapter.CommentAdapter;
import com.eldero.android.product.application.revise.comment.mvp.CommentContract;
import com.eldero.android.product.application.revise.comment.mvp.CommentPresenterImpl;
import com.eldero.android.product.application.revise.comment.mvp.CommentResponse;
import com.eldero.android.product.view.CommentDialog;
import com.eldero.android.product.view.TopToolBar;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class CommentActivity extends BaseActivity<CommentContract.CommentPresenter> implements CommentContract.CommentView {

    @ViewInject(R.id.top_toolbar)
    TopToolBar toolBar;
    @ViewInject(R.id.comment_list)
    private SingleLayoutListView listView;
    @ViewInject(R.id.comment_progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.comment_nodata)
    private View noDataView;

    private CommentAdapter adapter;
    private CommentDialog commentDialog;

    /**
     * These query keys are sent with every presenter request. initData replaces them with the
     * intent extras, which are null when an extra is missing.
     */
    private String titleId = "";
    private String resourceId = "";
    private String ctype = "";

    public static void startCommentActivity(Activity activity, String titleId,
                                            String resourceId, String ctype) {
        Intent intent = new Intent();
        intent.putExtra("TITLE_ID", titleId);
        intent.putExtra("RESOURCE_ID", resourceId);
        intent.putExtra("CTYPE", ctype);
        intent.setClass(activity, CommentActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comment_infolist;
    }


    /**
     * Registers the refresh, load-more and praise listeners that drive all later requests. The
     * first load itself is started in initData.
     */
    @Override
    protected void initView() {
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        listView.setCanRefresh(true);
        //设置adapter
        adapter = new CommentAdapter(this);
        listView.setAdapter(adapter);
        //初始化左侧按钮事件
        toolBar.setOnLeftClickListener(new TopToolBar.OnLeftClickListener() {
            @Override
            public void onClick() {
                CommentActivity.this.onBackPressed();
            }
        });
        //设置刷新
        listView.setOnRefreshListener(() -> loadFirstPage());
        //设置翻页
        listView.setOnLoadListener(() -> loadNextPage());
        //设置点赞事件
        adapter.setOnPraiseClickListener((commentId,position,isPraised) ->onPraiseClick(commentId,position,isPraised) );
    }

    private void loadFirstPage() {
        presenter.loadComments(titleId,resourceId,ctype);
    }

    private void loadNextPage() {
        //获取适配器的数量
        if (adapter.getItems().size() > 0) {
            int size = adapter.getCount() - 1;
            //获取最后评论的id
            String commentId = adapter.getItems().get(size).getCommentId();
            presenter.loadMoreComments(titleId, resourceId, commentId, ctype);
        }else {
            listView.onLoadMoreComplete();
        }
    }


    private void onPraiseClick(String commentId,int position,boolean isPraised){
        // A row already praised gets only a toast. Otherwise the request carries the row position,
        // so showPraised can update that row when it succeeds.
        if (isPraised){
            ToastUtils.showToast(R.string.parise_already);
        }else {
            presenter.praiseComment(commentId,"", 3,position);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            titleId = intent.getStringExtra("TITLE_ID");
            resourceId = intent.getStringExtra("RESOURCE_ID");
            ctype = intent.getStringExtra("CTYPE");
        }
        // Starts the first page. A refresh later repeats this same call with the same three keys.
        presenter.loadComments(titleId, resourceId, ctype);
    }


    @Override
    public void initPresenter() {
        //实例化Presenter
        presenter = new CommentPresenterImpl();
    }

    @Override
    public void showComments(List<CommentResponse.CommentItem> items) {
        // The list passed in becomes the adapter's backing list, and appendComments later adds to
        // it. The empty message then ends the refresh and toggles the empty view without showing a
        // toast.
        adapter.setItems(items);
        showMessage("");
    }

    @Override
    public void appendComments(List<CommentResponse.CommentItem> items) {
        // Clears any earlier failed flag so the footer can page again, and ends the load-more
        // state before the new rows are added.
        listView.setLoadFailed(false);
        listView.onLoadMoreComplete();
        adapter.addItems(items);
    }

    @Override
    public void showMessage(String message) {
        // This is the shared end step for a load: it stops the progress bar and a pull refresh,
        // and shows the empty view when the adapter holds no rows.
        progressBar.setVisibility(View.GONE);
        listView.onRefreshComplete();
        //显示message
        if (message != null && !"".equals(message)) {
            ToastUtils.showToast(message);
        }
        progressBar.setVisibility(View.GONE);
        //检查是否有数据
        if (adapter.getItems().size() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadError(String message) {
        // Marks the footer as failed and stops its loading state. Rows already shown stay in
        // place.
        listView.setLoadFailed(true);
        listView.onLoadMoreComplete();
    }

    @Override
    public void showPostResult(String message, boolean success) {
        //隐藏评论页面
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
        ToastUtils.showToast(message);
        // On success the list reloads from the first page so the new comment appears. On failure
        // only the toast is shown.
        if (success){
            presenter.loadComments(titleId,resourceId,ctype);
        }
    }

    @Override
    public void showPraised(int position) {
        adapter.markPraised(position);
    }


    @Override
    public void showPostError(String message) {
        //隐藏输入框
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
        ToastUtils.showToast(message);
    }


    public void writeOnClick(View view) {
        //显示输入框
        commentDialog = new CommentDialog(this);
        commentDialog.show();
        commentDialog.setOnSendListener((content)->{sendComment(content);});
    }

    private void sendComment(String content){
        //判断评论内容
        if (!"".equals(content)) {
            content = content.trim();
            if (!"".equals(content)) {
                //发送评论
                presenter.postComment(titleId, resourceId, content, "", ctype);
            } else {
                ToastUtils.showToast(R.string.comment_toast_two);
            }
        } else {
            ToastUtils.showToast(R.string.comment_toast_one);
        }
    }
}
