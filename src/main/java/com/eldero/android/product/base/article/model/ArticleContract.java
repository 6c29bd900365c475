/*
 * Declares the article screen contract: the view shows an Article with its HTML page or an error,
 * the presenter loads an article for an InfoEntity, and the repository answers through
 * ArticleLoadCallback.
 */
package com.eldero.android.product.base.article.model;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.infolist.InfoEntity;

public class ArticleContract {
    public interface ArticleView extends BaseView {
        void showError(String msg);
        void showArticle(Article article, String data);
    }



    public interface ArticlePresenter extends BasePresenter<ArticleView> {
        void loadArticle(InfoEntity entity);

    }

    public interface ArticleLoadCallback {
        void onArticleLoaded(Article article, String data);
        void onArticleError(String msg);
    }


}
