/*
 * Shows one letter passed in as a Serializable extra, together with its reply, under a title from
 * another extra. The back area finishes the screen.
 */
package com.eldero.android.product.application.consult;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;

/**
 * 信件详情：显示 LettersListActivity 传入的信件（extra "dafuEntity"）及其答复，标题为 extra "title"。
 */
public class LetterDetailActivity extends BaseActivity {

    /**
     * Layout for the detail screen, whose views initView looks up by id.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_letter_detail;
    }

    @Override
    protected void initView() {
        // The extra must hold a Letter under "dafuEntity". If it is missing, letter is null and
        // the first getter call throws a NullPointerException.
        Letter letter = (Letter) getIntent().getSerializableExtra("dafuEntity");
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.top_back_rl);
        // Closes this screen directly rather than going through onBackPressed.
        backLayout.setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.top_title_txt)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.letter_subject)).setText(letter.getSubject());
        ((TextView) findViewById(R.id.letter_submittime)).setText(letter.getSubmittime());
        ((TextView) findViewById(R.id.letter_content)).setText(letter.getContent());
        ((TextView) findViewById(R.id.letter_state)).setText("1".equals(letter.getEndstate()) ? "已回复" : "暂无回复");
        ((TextView) findViewById(R.id.letter_answerdept)).setText(letter.getAnswerdept());
        ((TextView) findViewById(R.id.letter_capplydate)).setText(letter.getCapplydate());
        ((TextView) findViewById(R.id.letter_capplycontent)).setText(letter.getCapplycontent());
    }
}
