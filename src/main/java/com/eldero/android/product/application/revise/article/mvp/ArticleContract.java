/*
 * Sets out the contract between the article screen and its presenter. View lists what the
 * presenter can push to the screen: article content, detail, comment count, errors and favorite
 * state. Presenter lists the requests the screen can make. OperationCallback carries favorite add,
 * check and remove results back from the repository. ArticlePresenter builds one OperationCallback
 * per favorite call and acts only on the hook that matches that call.
 */
package com.eldero.android.product.application.revise.article.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.article.model.Article;
import com.eldero.android.product.base.infolist.InfoEntity;

public class ArticleContract {


    public interface View extends BaseView {

        void showArticleDetail(InfoEntity infoEntity);

        void showArticle(Article article, String htmlString);

        void showCommentCount(String count);

        void showError(String message);

        void setFavoriteState(boolean isFavorite);
    }

    public interface Presenter extends BasePresenter<View> {

        void loadArticle(InfoEntity infoEntity);

        void loadFavoriteState(String infoid);

        void requestCommentCount(String infoId, String resourceId, int type);

        void addVisitCount(String infoId);

        void queryCollectState(String userId, String type, String infoId);

        void addCollect(String userId, String infoId, String userName, String type, String resName);

        void requestInfo(String infoid);

        void cancelCollect(String userId, String type, String infoId);
    }



    public interface OperationCallback {

        void onFavoriteAdded();

        void onFavoriteChecked(boolean isFavorite);

        void onFavoriteRemoved();
    }
}
