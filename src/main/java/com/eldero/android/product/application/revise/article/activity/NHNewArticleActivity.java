/*
 * Opens the article screen and hosts one ArticleFragment that does the actual display. The two
 * static starters pack an InfoEntity and a source tag into the intent, and the second also adds
 * video fields. initView reads those same extra keys back, builds the fragment from them and
 * places it in R.id.wrap_fl. Back presses become an EventBus post instead of closing the screen
 * directly.
 */
package com.eldero.android.product.application.revise.article.activity;

import android.content.Context;
import android.content.Intent;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.event.EventBus;
import com.eldero.android.product.R;
import com.eldero.android.product.application.revise.article.detail.ArticleFragment;
import com.eldero.android.product.base.infolist.InfoEntity;

public class NHNewArticleActivity extends BaseActivity {

    public static void startArticle(Context context, InfoEntity infoEntity, String from) {
        Intent intent = new Intent();
        intent.putExtra("INFO_ENTITY", infoEntity);
        intent.putExtra("FROM", from);
        intent.setClass(context, NHNewArticleActivity.class);
        // A "push" source adds NEW_TASK, which Android needs when the context is not an Activity.
        // It also adds CLEAR_TOP, so an existing instance clears the activities above it. Any
        // other source, including null, starts normally.
        if ("push".equals(from)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * Works like startArticle but also carries the type, video address and image extras that
     * initView passes on to the fragment.
     */
    public static void startVideoArticle(Context context, InfoEntity infoEntity,
                                         String infoType, String videoUrl, String videoImg, String from) {
        Intent intent = new Intent();
        intent.putExtra("INFO_ENTITY", infoEntity);
        intent.putExtra("INFO_TYPE", infoType);
        intent.putExtra("VIDEO_URL", videoUrl);
        intent.putExtra("VIDEO_IMG", videoImg);
        intent.putExtra("FROM", from);
        intent.setClass(context, NHNewArticleActivity.class);
        if ("push".equals(from)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wrap_activity_article;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        String from = getIntent().getStringExtra("FROM");
        // RESOURCE_ID is read, but neither starter puts it, so it arrives as null from them.
        // startArticle also leaves INFO_TYPE, VIDEO_URL and VIDEO_IMG null.
        ArticleFragment fragment=ArticleFragment.newInstance(getIntent().getParcelableExtra("INFO_ENTITY"),
                getIntent().getStringExtra("RESOURCE_ID"),getIntent().getStringExtra("INFO_TYPE"),
                getIntent().getStringExtra("VIDEO_URL"),getIntent().getStringExtra("VIDEO_IMG"), from);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.wrap_fl,fragment)
                .commit();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity stays open unless whatever handles
        // the "article" event closes it. The payload is null.
        EventBus.getInstance().post("article", null);
    }


}
