package com.eldero.android.product.application.revise.article.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.article.model.Article;
import com.eldero.android.product.base.infolist.InfoEntity;

public class ArticleContract {


    /**
     * Callbacks the article screen implements. The presenter calls them from its model callbacks.
     */
    public interface View2 extends BaseView {

        void showArticleDetail(InfoEntity infoEntity);

        void showArticle(Article bean, String url);

        void showCommentCount(String count);

        void showError(String message);

        void setFavoriteState(boolean isFavorite);
    }

    public interface Presenter extends BasePresenter<View2> {

        void loadArticle(InfoEntity infoEntity);

        void addFavorite(String infoid);

        void loadPraiseCount(String id, String jsondata, int praisenum);

        void praiseArticle(String resourceId, String content, String url);

        void submitComment(String siteguid, String articleId, String contentMessage, String userId, String userName);

        void loadArticleById(String infoid);

        void cancelFavorite(String loginuserid, String infoid, String resourceid);
    }



    /**
     * Result hooks for model operations. Each caller acts on only the hook it needs and leaves the
     * others empty.
     */
    public interface OperationCallback {

        void onSuccess();

        void onResult(boolean isSuccessfully);

        void onFailure();
    }
}
