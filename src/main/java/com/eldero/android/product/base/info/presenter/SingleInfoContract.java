package com.eldero.android.product.base.info.presenter;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.article.model.Article;

/**
 * View receives results and Presenter starts loads. Callback mirrors View so InfoLoader can
 * report back without referencing the view.
 */
public class SingleInfoContract {

    public interface View extends BaseView {

        void showContent(Article article,String html);

        void showError(String msg);
    }

    public interface Presenter extends BasePresenter<View> {

        void loadArticle(String resourceIdOrLinkUrl);
    }

    public interface Callback {

        void showContent(Article article,String html);

        void showError(String msg);
    }
}
