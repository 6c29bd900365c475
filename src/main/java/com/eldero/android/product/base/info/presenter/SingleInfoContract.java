package com.eldero.android.product.base.info.presenter;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.article.model.Article;

/**
 * View2 receives results and Presenter starts loads. Callback2 mirrors View2 so InfoLoader can
 * report back without referencing the view.
 */
public class SingleInfoContract {

    public interface View2 extends BaseView {

        void showContent(Article article,String html);

        void showError(String msg);
    }

    public interface Presenter extends BasePresenter<View2> {

        void loadArticle(String resourceIdOrLinkUrl);
    }

    public interface Callback2 {

        void showContent(Article article,String html);

        void showError(String msg);
    }
}
