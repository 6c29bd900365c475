/*
 * Shows every laboratory comment from LaboratoryModel.loadComments in a vertical RecyclerView,
 * with a loading dialog while the load runs. On failure the list area is hidden and a no-data text
 * appears instead. A comment button sends the user to the login screen when no user is stored, and
 * to the comment form otherwise.
 */
package com.eldero.android.product.application.revise.laboratory;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.LoginActivity;
import com.eldero.android.product.application.revise.laboratory.adapter.LaboratoryCommentAdapter;
import com.eldero.android.product.application.revise.laboratory.mvp.LaboratoryCommentEntity;
import com.eldero.android.product.application.revise.laboratory.mvp.LaboratoryModel;
import com.eldero.android.product.application.user2.UserDbManager;
import com.eldero.android.product.application.view.LoadingDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class LaboratoryCommentListActivity extends BaseActivity {

    LoadingDialog loadingDialog;
    @ViewInject(R.id.back)
    private ImageView backButton;
    @ViewInject(R.id.top)
    private TextView titleText;
    @ViewInject(R.id.refresh)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerview)
    private RecyclerView recyclerView;
    @ViewInject(R.id.no_data)
    private TextView noDataText;
    @ViewInject(R.id.go_comment)
    private Button goCommentButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_laboratory_comment_list;
    }

    @Override
    protected void initView() {
        titleText.setText(getString(R.string.comment_back));
    }

    @Override
    protected void initData() {
        // The dialog appears before the load starts, and showComments dismisses it on success and
        // on failure.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        UserDbManager usermanager = new UserDbManager();

        LaboratoryCommentAdapter adapter = new LaboratoryCommentAdapter();

        // Pull-to-refresh is turned off, so the refresh layout only serves as a container that
        // shows or hides the list.
        refreshLayout.setEnableRefresh(false);

        backButton.setOnClickListener(v -> onBackClick(v));
        goCommentButton.setOnClickListener(v -> onCommentClick(usermanager,v));

        // The adapter created above is passed through to showComments, which attaches it only
        // after a successful load.
        LaboratoryModel.getInstance().loadComments((success,list) -> {

            showComments(adapter,success,list);

        });

    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * findUser is checked at click time, so a login made after the screen opened takes effect on
     * the next tap.
     */
    private void onCommentClick(UserDbManager usermanager, View v) {

        if (usermanager.findUser() == null) {
            startActivity(new Intent(LaboratoryCommentListActivity.this, LoginActivity.class));
        } else {
            startActivity(new Intent(LaboratoryCommentListActivity.this, LaboratoryOnlineActivity.class));
        }

    }

    private void showComments(LaboratoryCommentAdapter adapter, boolean success, List<LaboratoryCommentEntity> list) {
        loadingDialog.dismiss();
        // On success the layout manager and adapter are attached even when the list is empty,
        // which leaves an empty list rather than the no-data text.
        if (success) {
            //展示列表
            refreshLayout.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            adapter.setComments(list);
            recyclerView.setLayoutManager(new LinearLayoutManager(LaboratoryCommentListActivity.this, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
        } else {
            refreshLayout.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initPresenter() {

    }
}
