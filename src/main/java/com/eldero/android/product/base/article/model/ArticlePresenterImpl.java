/*
 * Connects the article view to ArticleRepository. loadArticle starts the repository's asynchronous
 * request, and the anonymous callback forwards either the Article and its built HTML page or the
 * error text to the attached view.
 */
package com.eldero.android.product.base.article.model;

import com.eldero.android.platform.base.BasePresenter2;
import com.eldero.android.product.base.infolist.InfoListRepository;
import com.eldero.android.product.base.infolist.InfoEntity;

public class ArticlePresenterImpl extends BasePresenter2<ArticleContract.ArticleView>  implements ArticleContract.ArticlePresenter {

    private ArticleRepository repository ;
    private InfoListRepository listRepository;
    public ArticlePresenterImpl() {
        repository = new ArticleRepository();
        listRepository = new InfoListRepository();
    }

    @Override
    public void loadArticle(InfoEntity currentArticle) {
        // Both results reach the view only when the HTTP response comes back. Nothing is returned
        // or shown synchronously.
        repository.loadArticle(currentArticle, new ArticleContract.ArticleLoadCallback(){
            @Override
            public void onArticleLoaded(Article article, String data) {
                view.showArticle(article, data);
            }

            @Override
            public void onArticleError(String msg) {
                view.showError(msg);
            }
        });
    }


}
