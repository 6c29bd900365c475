/*
 * A feedback screen with a paged history list and a form for new feedback, wired to an MVP
 * presenter. initPresenter creates the presenter, and initListener loads the first page through
 * it. The list's pull-to-refresh reloads, and load-more pages by the last item's create time. The
 * presenter reports back through the OpinionView callbacks, which end the list's refresh or
 * load-more state and fill or extend the adapter. Submitting validates the form, shows a progress
 * dialog when the window has focus, and sends the content. On success the form is cleared and the
 * list reloaded. Two text watchers share invalidInput and lastText to reject invalid typed
 * characters.
 */
package com.eldero.android.product.application.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.KeyboardUtils;
import com.fenghj.android.utilslibrary.StringUtils2;
import com.fenghj.android.utilslibrary.ToastUtils;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.application.adapter.OpinionListAdapter;
import com.eldero.android.product.application.mvp.InfoItem;
import com.eldero.android.product.application.mvp.OpinionContract;
import com.eldero.android.product.application.mvp.OpinionPresenterImpl;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * Description: 反馈意见界面
 */

public class OpinionActivity extends BaseActivity<OpinionContract.OpinionPresenter> implements OpinionContract.OpinionView {

    @ViewInject(R.id.infolist)
    private SingleLayoutListView feedbackLv;
    @ViewInject(R.id.et_opinion)
    private EditText opinionEt;
    @ViewInject(R.id.et_contact)
    private EditText contactEt;
    @ViewInject(R.id.im_back)
    private ImageView backIv;
    @ViewInject(R.id.im_submit)
    private ImageView submitIv;
    @ViewInject(R.id.title)
    private TextView titleTv;
    @ViewInject(R.id.tv_opinionsize)
    private TextView opinionsizeTv;
    /**
     * Created only when the window has focus at submit time, so it may be null. Both result
     * callbacks therefore check it before dismissing.
     */
    private ProgressDialog dialog;
    private OpinionListAdapter feedbackAdapter;
    private boolean isLoad = false;
    private boolean isRefresh = false;
    
    @Override
    protected void initView() {
        backIv.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitIv.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                submitOpinion();
            }
        });

        new Handler().post(() -> {
        });

        titleTv.setText(R.string.mine_feedback);
        opinionEt.addTextChangedListener(watcher);
        contactEt.addTextChangedListener(contactWatcher);

        feedbackLv.setCanLoadMore(true);
        feedbackLv.setAutoLoadMore(true);
        feedbackLv.setCanRefresh(true);
        
        feedbackLv.setOnLoadListener(() ->{
            loadMore();
        });

        feedbackLv.setOnRefreshListener(() ->{
            refreshData();
        });

        feedbackAdapter = new OpinionListAdapter(this);
        feedbackLv.setAdapter(feedbackAdapter);
    }

    /**
     * Uses the last item's create time as the cursor for the next page. With an empty list there
     * is no cursor, so the load-more state is ended at once and no request is made.
     */
    private void loadMore() {

        if (feedbackAdapter.getItems().size() > 0) {
            InfoItem item = feedbackAdapter.getItems().get(feedbackAdapter.getCount() - 1);
            presenter.loadByTime(item.getCreateTime());
        } else {
            feedbackLv.onLoadMoreComplete();
        }
    }

    private void refreshData() {
        presenter.loadList();
    }

    @Override
    protected void initListener() {
        // The first page is requested here, so presenter must already be set by initPresenter.
        presenter.loadList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.product_opinion;
    }

    @Override
    public void initPresenter() {
        presenter = new OpinionPresenterImpl();
    }

    /**
     * 提交反馈数据
     */
    private void submitOpinion() {

        String content = opinionEt.getText().toString().trim();
        String contact = contactEt.getText().toString().trim();

        // Content is required after trimming. Contact is optional, but if given it must be a
        // mobile number or an email address.
        if("".equals(content)) {
            ToastUtils.showRes(R.string.opinion_contont_error);
        } else {

            if(!"".equals(contact) && !StringUtils2.isMobile(contact) && !StringUtils2.isEmail(contact)) {
                ToastUtils.showRes(R.string.opinion_contact_error);
            } else {
                KeyboardUtils.hideSoftInput(this);
                // The progress dialog is skipped without window focus, but the submit still goes
                // ahead.
                if (hasWindowFocus()) {
                    dialog = ProgressDialog.show(this,"",this.getString(R.string.please_wait_opinion));
                    dialog.setCanceledOnTouchOutside(true);
                }
                presenter.submit(content,contact);
            }
        }
    }

    /**
     * Full reload: ends pull-to-refresh and replaces the adapter's items.
     */
    @Override
    public void showList(List<InfoItem> list) {
        feedbackLv.onRefreshComplete();
        feedbackAdapter.setItems(list);
    }

    /**
     * Load-more page: clears the failed flag, ends the load-more state and appends rather than
     * replaces.
     */
    @Override
    public void showRefreshedList(List<InfoItem> list) {
        feedbackLv.setLoadFailed(false);
        feedbackLv.onLoadMoreComplete();
        feedbackAdapter.addItems(list);
    }

    @Override
    public void showLoadFailed() {
        feedbackLv.onRefreshComplete();
    }

    /**
     * Marks load-more as failed before ending it, so the list can show the failed state.
     */
    @Override
    public void showMoreFailed() {
        feedbackLv.setLoadFailed(true);
        feedbackLv.onLoadMoreComplete();
    }

    /**
     * Submit success: the form is reset, the dialog is dismissed, the message is shown and the
     * list is reloaded so the new entry can appear.
     */
    @Override
    public void showMessage(String message) {

        opinionEt.setText("");
        contactEt.setText("");

        if (dialog != null) {
            dialog.dismiss();
        }
        ToastUtils.show(message);
        presenter.loadList();
    }

    /**
     * Submit failure keeps the typed text so it can be resent.
     */
    @Override
    public void showError(String message) {
        if (dialog != null) {
            dialog.dismiss();
        }
        ToastUtils.show(message);
    }

    /**
     * Both watchers share invalidInput and lastText. beforeTextChanged saves the text unless the
     * last change was rejected. onTextChanged checks the inserted characters. afterTextChanged
     * restores the saved text and puts the cursor at its end.
     */
    private TextWatcher contactWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if(!invalidInput){
                lastText=s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(count>0){
                // Only the inserted characters are checked, also where they replace a selection or
                // a composing word.
                s=s.subSequence(start, start + count);
                invalidInput=StringUtils2.containsInvalidChars(s.toString());
            }else{
                // A change that only removes characters is accepted without any check.
                invalidInput=false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(invalidInput){
                // setText re-enters this watcher. That pass inserts the saved text, which was
                // checked, so it resets invalidInput and the restore does not loop.
                contactEt.setText(lastText);
                contactEt.setSelection(lastText.length());
                contactEt.invalidate();
                ToastUtils.showRes(R.string.opinion_contact_input_error);
            }
        }
    };

    /**
     * 内容编辑监听器
     */
    private TextWatcher watcher = new TextWatcher() {
        // Works like contactWatcher and shares its fields. It also updates the remaining-character
        // counter when input is accepted.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(count>0){
                s=s.subSequence(start, start + count);
                invalidInput=StringUtils2.containsInvalidChars(s.toString());
            }else{
                invalidInput=false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if(!invalidInput){
                lastText=s.toString();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(invalidInput){
                opinionEt.setText(lastText);
                opinionEt.setSelection(lastText.length());
                opinionEt.invalidate();
                ToastUtils.showRes(R.string.opinion_content_input_error);
            }else{
                // With a 140-character limit, 100 characters shows 40 remaining. Above 140 the
                // label is left as last set.
                int len=s.length();
                if(len<=140){
                    opinionsizeTv.setText("还可以输入"+(140-len)+"字");
                    opinionsizeTv.setTextColor(Color.BLACK);
                }
            }
        }
    };
    /**
     * Shared by both watchers. They are set in onTextChanged and read in the next
     * beforeTextChanged and in afterTextChanged of the same edit.
     */
    private boolean invalidInput=false;
    private String lastText;
}
