/*
 * Summarises the laboratory section by showing the two newest comments and their replies from
 * LaboratoryModel.loadComments, or no-data texts when there are none. Links lead to the full
 * comment list, to the comment form (through login when no user is stored), and to the info list
 * for AppConfig.moduleIdThird. A loading dialog covers the time until the comments arrive.
 */
package com.eldero.android.product.application.revise.laboratory;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.activity.LoginActivity;
import com.eldero.android.product.application.revise.infolist.NHNewInfoListActivity;
import com.eldero.android.product.application.revise.laboratory.mvp.LaboratoryCommentEntity;
import com.eldero.android.product.application.revise.laboratory.mvp.LaboratoryModel;
import com.eldero.android.product.application.user2.UserDbManager;
import com.eldero.android.product.application.view.LoadingDialog;
import com.eldero.android.product.config.AppConfig;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class LaboratoryNewActivity extends BaseActivity {

    @ViewInject(R.id.go_comment)
    private FrameLayout goCommentLayout;
    @ViewInject(R.id.back)
    private ImageView backButton;
    @ViewInject(R.id.more)
    private TextView moreText;
    @ViewInject(R.id.comment_text)
    private TextView commentText;
    @ViewInject(R.id.comment_back)
    private TextView commentBackText;
    @ViewInject(R.id.comment_text_two)
    private TextView commentTextTwo;
    @ViewInject(R.id.comment_back_two)
    private TextView commentBackTwo;
    @ViewInject(R.id.choose_comment)
    private TextView chooseComment;
    @ViewInject(R.id.no_data_1)
    private TextView noDataText1;
    @ViewInject(R.id.no_data_2)
    private TextView noDataText2;
    @ViewInject(R.id.comment_image)
    private ImageView commentImage;

    LoadingDialog loadingDialog;

    @Override
    protected void initData() {

        UserDbManager usermanager = new UserDbManager();

        loadingDialog = new LoadingDialog(this);
        // Shown before the load and dismissed in showComments on both outcomes.
        loadingDialog.show();

        LaboratoryModel.getInstance().loadComments((success, list) -> {
            showComments(success,list);
        });

        backButton.setOnClickListener(v -> onBackClick(v));
        goCommentLayout.setOnClickListener(v -> onCommentClick(usermanager,v));
        moreText.setOnClickListener(v -> onMoreClick(v));
        commentImage.setOnClickListener(v -> onImageClick(v));

    }

    private void showComments(boolean success, List<LaboratoryCommentEntity> list) {

        loadingDialog.dismiss();
        
        // The newest comment is taken as the last list element. For example, with three comments,
        // index 2 fills the first pair and the chosen-comment text, and index 1 fills the second
        // pair.
        if (success && list.size()>=1){
            commentText.setText(list.get(list.size()-1).getContent());
            commentBackText.setText(list.get(list.size()-1).getReplyContent());
            // the second entry exists only when there are at least two comments
            if (list.size() >= 2) {
                commentBackTwo.setText(list.get(list.size()-2).getReplyContent());
                commentTextTwo.setText(list.get(list.size()-2).getContent());
            }
            chooseComment.setText(list.get(list.size()-1).getContent());
            noDataText1.setVisibility(View.GONE);
            noDataText2.setVisibility(View.GONE);
            // The "more" link is made clickable only when comments were loaded, and not clickable
            // on failure or when the list is empty.
            moreText.setClickable(true);
        }else{
            noDataText1.setVisibility(View.VISIBLE);
            noDataText2.setVisibility(View.VISIBLE);
            moreText.setClickable(false);
        }
        
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * The stored user is looked up on each tap, so no user means the login screen opens instead of
     * the comment form.
     */
    private void onCommentClick(UserDbManager usermanager, View v) {

        if (usermanager.findUser() == null) {
            startActivity(new Intent(LaboratoryNewActivity.this, LoginActivity.class));
        } else {
            startActivity(new Intent(LaboratoryNewActivity.this, LaboratoryOnlineActivity.class));
        }

    }

    private void onMoreClick(View v) {
        startActivity(new Intent(LaboratoryNewActivity.this,LaboratoryCommentListActivity.class));
    }

    private void onImageClick(View v) {
        // The image opens the info list for the module id held in AppConfig.moduleIdThird.
        NHNewInfoListActivity.start(LaboratoryNewActivity.this, AppConfig.moduleIdThird);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_laboratory_new;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void initPresenter() {

    }
}
