package com.eldero.android.product.application.revise.article.mvp;

import com.eldero.android.platform.base.BasePresenter2;
import com.eldero.android.product.base.article.model.Article;
import com.eldero.android.product.base.article.model.ArticleModelContract;
import com.eldero.android.product.base.article.model.ArticleRepository;
import com.eldero.android.product.base.favorite.mvp.FavoriteModel;
import com.eldero.android.product.base.infolist.InfoListContract;
import com.eldero.android.product.base.infolist.InfoListRepository;
import com.eldero.android.product.base.infolist.InfoEntity;
import com.eldero.android.product.base.praise.PraiseCallback;
import com.eldero.android.product.base.praise.PraiseManager;
import com.eldero.android.product.base.praise.PraiseResult;

import java.util.List;

/**
 * Each presenter builds its own repositories. Every callback writes to view without a check, so
 * the view must still be attached when results arrive.
 */
public class ArticlePresenter extends BasePresenter2<ArticleContract.View2> implements ArticleContract.Presenter {


    private ArticleRepository articleModel;

    private FavoriteModel favoriteModel;

    private PraiseManager praiseModel;

    private InfoListRepository dataModel;

    public ArticlePresenter() {
        this.articleModel = new ArticleRepository();
        this.favoriteModel = new FavoriteModel();
        this.praiseModel = new PraiseManager();
        this.dataModel = new InfoListRepository();
    }

    @Override
    public void loadArticle(InfoEntity infoEntity) {
        articleModel.loadArticle(infoEntity,new ArticleModelContract.ArticleLoadCallback() {
            @Override
            public void onArticleLoaded(Article article, String url) {
                view.showArticle(article,url);
            }

            @Override
            public void onArticleError(String message) {
                view.showError(message);
            }
        });

    }

    @Override
    public void addFavorite(String infoid) {
        // Only reads the stored favorite state for infoid and pushes it to the view. Nothing is
        // written here.
        boolean short_result = favoriteModel.isFavorite(infoid);
        view.setFavoriteState(short_result);

    }

    @Override
    public void loadPraiseCount(String siteguid, String infoId, int percode) {
        // Only onSuccess acts. Completion and failure leave the view as it was.
        praiseModel.loadPraise(siteguid, infoId, percode, new PraiseCallback() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onFailure(String failure) {

            }

            @Override
            public void onSuccess(PraiseResult praiseResult) {
                String commentnum = praiseResult.getCommentnum();
                // The count is shown only when it is non-null, non-empty and not "0". A zero count
                // leaves whatever the view already shows.
                if (commentnum != null && !"".equals(commentnum) && !"0".equals(commentnum)) {
                    view.showCommentCount(praiseResult.getCommentnum());
                }
            }
        });
    }

    @Override
    public void praiseArticle(String resourceId, String content, String url) {
        // The favorite state follows onResult alone: true marks it favorite and false clears it.
        articleModel.checkFavorite(resourceId,content,url,new ArticleContract.OperationCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onResult(boolean isSuccessfully) {
                if(isSuccessfully){
                    view.setFavoriteState(true);
                }else {
                    view.setFavoriteState(false);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }



    @Override
    public void submitComment(String siteguid, String articleId, String contentMessage,
                              String userId, String userName) {
        // The view is marked favorite only on onSuccess. onResult and onFailure are ignored.
        articleModel.addFavorite(siteguid, articleId, contentMessage, userId, userName, new ArticleContract.OperationCallback() {
            @Override
            public void onSuccess() {
                view.setFavoriteState(true);
            }

            @Override
            public void onResult(boolean isSuccessfully) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void loadArticleById(String infoid) {
        // An empty string is passed as the second argument. Only the detail and failure callbacks
        // reach the view.
        dataModel.fetchDetail(infoid,"", new InfoListContract.ArticleListener() {
            @Override
            public void onDetailLoaded(InfoEntity infoEntity) {
                view.showArticleDetail(infoEntity);
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onListLoaded(List<InfoEntity> entities) {
            }

            @Override
            public void onFailed(String message) {
                view.showError(message);
            }
        });
    }

    @Override
    public void cancelFavorite(String loginuserid, String infoid, String resourceid) {
        articleModel.removeFavorite(loginuserid,infoid,resourceid,new ArticleContract.OperationCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onResult(boolean isSuccessfully) {

            }

            @Override
            public void onFailure() {
                view.setFavoriteState(false);
            }
        });
    }
}
