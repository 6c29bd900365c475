/*
 * Presenter that hands each loadArticle request to its own InfoLoader and relays both outcomes
 * unchanged to the inherited view field.
 */
package com.eldero.android.product.base.info.presenter;

import com.eldero.android.platform.base.BasePresenter2;
import com.eldero.android.product.base.article.model.Article;

public class InfoPresenter extends BasePresenter2<SingleInfoContract.View> implements SingleInfoContract.Presenter {

    private InfoLoader loader;

    public InfoPresenter(){
        this.loader=new InfoLoader();
    }

    @Override
    public void loadArticle(String resourceIdOrLinkUrl) {
        // A new callback is made for each call, and results go to whichever view the field holds
        // when the response arrives.
        loader.load(resourceIdOrLinkUrl, new SingleInfoContract.Callback() {
            @Override
            public void showContent(Article article,String htmlContent) {
                view.showContent(article,htmlContent);
            }

            @Override
            public void showError(String msg) {
                view.showError(msg);
            }
        });
    }
}
