/*
 * Asks FavoriteModel for a user's favorites from the server and passes the outcome to the attached
 * view: a non-empty list is shown, while an empty list or any failure shows the empty state.
 */
package com.eldero.android.product.base.favorite.mvp;

import com.eldero.android.platform.base.BasePresenter2;
import com.eldero.android.product.base.infolist.InfoEntity;

import java.util.List;

public class FavoritePresenterImpl extends BasePresenter2<FavoriteContract.FavoriteView> implements FavoriteContract.FavoritePresenter {

    private FavoriteModel model;

    public FavoritePresenterImpl() {
        model = new FavoriteModel();
    }

    @Override
    public void loadFavorites(String userId, String resourceId) {
        model.fetchFavorites(userId, resourceId, new FavoriteContract.LoadCallback() {
            @Override
            public void onLoaded(List<InfoEntity> entities) {
                // The model already sends empty results to onFailed; this check keeps the view in
                // the empty state if a null or empty list still reaches here.
                if (entities!=null && entities.size()>0){
                    view.showFavorites(entities);
                }else {
                    view.showEmpty();
                }
            }

            @Override
            public void onFailed() {
                view.showEmpty();
            }
        });
    }
}
