/*
 * Coordinates the article screen's data. Each Presenter method forwards to one of four models
 * built in the constructor and routes the result into the view field inherited from
 * BasePresenter2. Article content and favorite add, check and remove go through ArticleRepository.
 * Entry detail comes from InfoListRepository, comment counts from PraiseManager, and the local
 * favorite flag from FavoriteModel.
 */
package com.eldero.android.product.application.revise.article.mvp;

import com.eldero.android.platform.base.BasePresenter2;
import com.eldero.android.product.base.article.model.Article;
import com.eldero.android.product.base.article.model.ArticleContract.ArticleLoadCallback;
import com.eldero.android.product.base.article.model.ArticleRepository;
import com.eldero.android.product.base.favorite.mvp.FavoriteModel;
import com.eldero.android.product.base.infolist.InfoListContract;
import com.eldero.android.product.base.infolist.InfoListRepository;
import com.eldero.android.product.base.infolist.InfoEntity;
import com.eldero.android.product.base.praise.PraiseCallback;
import com.eldero.android.product.base.praise.PraiseManager;
import com.eldero.android.product.base.praise.PraiseResult;

import java.util.List;

public class ArticlePresenter extends BasePresenter2<ArticleContract.View> implements ArticleContract.Presenter {


    /**
     * Serves article content, visit counts and the favorite operations reported through
     * OperationCallback.
     */
    private ArticleRepository articleModel;

    /**
     * Used only by loadFavoriteState, which reads the flag in the same call instead of waiting on
     * a callback.
     */
    private FavoriteModel favoriteModel;

    /**
     * Used only by requestCommentCount, which gets the comment count through loadPraise.
     */
    private PraiseManager praiseModel;

    /**
     * Used only by requestInfo to fetch the detail of one entry.
     */
    private InfoListRepository dataModel;

    public ArticlePresenter() {
        this.articleModel = new ArticleRepository();
        this.favoriteModel = new FavoriteModel();
        this.praiseModel = new PraiseManager();
        this.dataModel = new InfoListRepository();
    }

    @Override
    public void loadArticle(InfoEntity infoEntity) {
        // On success both the article and the string from the repository go to showArticle. On
        // failure the repository's message goes to showError.
        articleModel.loadArticle(infoEntity,new ArticleLoadCallback() {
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
    public void loadFavoriteState(String infoid) {
        // Unlike queryCollectState, this answers at once from FavoriteModel rather than through an
        // OperationCallback.
        view.setFavoriteState(favoriteModel.isFavorite(infoid));

    }

    @Override
    public void requestCommentCount(String infoId, String resourceId, int type) {
        // Completion and failure are ignored, so after an error the view keeps whatever count it
        // showed before.
        praiseModel.loadPraise(infoId, resourceId, type, new PraiseCallback() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onFailure(String failure) {

            }

            @Override
            public void onSuccess(PraiseResult praiseResult) {
                String commentnum = praiseResult.getCommentnum();
                // Only a real count reaches the view: "12" is shown, while null, "" and "0" are
                // skipped and leave the earlier display unchanged.
                if (commentnum != null && !"".equals(commentnum) && !"0".equals(commentnum)) {
                    view.showCommentCount(praiseResult.getCommentnum());
                }
            }
        });
    }

    @Override
    public void addVisitCount(String infoId) {
        // No result is reported back to the view.
        articleModel.addVisitCount(infoId);
    }

    @Override
    public void queryCollectState(String userId, String type, String infoId) {
        // The favorite state follows onFavoriteChecked alone: true marks it favorite and false clears it.
        articleModel.checkFavorite(userId,type,infoId,new ArticleContract.OperationCallback() {
            @Override
            public void onFavoriteAdded() {

            }

            @Override
            public void onFavoriteChecked(boolean isFavorite) {
                if(isFavorite){
                    view.setFavoriteState(true);
                }else {
                    view.setFavoriteState(false);
                }
            }

            @Override
            public void onFavoriteRemoved() {

            }
        });
    }



    @Override
    public void addCollect(String userId, String infoId, String userName,
                              String type, String resName) {
        // The view is marked favorite only on onFavoriteAdded. The other hooks are ignored.
        articleModel.addFavorite(userId, infoId, userName, type, resName, new ArticleContract.OperationCallback() {
            @Override
            public void onFavoriteAdded() {
                view.setFavoriteState(true);
            }

            @Override
            public void onFavoriteChecked(boolean isFavorite) {

            }

            @Override
            public void onFavoriteRemoved() {

            }
        });
    }

    @Override
    public void requestInfo(String infoid) {
        // The empty second argument is passed as is. Only onInfoLoaded and onFailed are forwarded;
        // the list and new-count hooks of the shared listener do nothing here.
        dataModel.fetchDetail(infoid,"", new InfoListContract.ArticleListener() {
            @Override
            public void onInfoLoaded(InfoEntity infoEntity) {
                view.showArticleDetail(infoEntity);
            }

            @Override
            public void onNewCount(String num) {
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
    public void cancelCollect(String userId, String type, String infoId) {
        // The view is cleared only when onFavoriteRemoved fires. OperationCallback has no failure
        // hook, so a removal that never reports back leaves the favorite mark showing.
        articleModel.removeFavorite(userId,type,infoId,new ArticleContract.OperationCallback() {
            @Override
            public void onFavoriteAdded() {

            }

            @Override
            public void onFavoriteChecked(boolean isFavorite) {

            }

            @Override
            public void onFavoriteRemoved() {
                view.setFavoriteState(false);
            }
        });
    }
}
