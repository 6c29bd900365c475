/*
 * Defines the MVP contract for the favorites screen: the presenter loads favorites for a user and
 * resource, the view shows them or an empty state, and the callback carries the load result back
 * from the model.
 */
package com.eldero.android.product.base.favorite.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.infolist.InfoEntity;

import java.util.List;

public class FavoriteContract {
    public interface FavoritePresenter extends BasePresenter<FavoriteView> {
        void loadFavorites(String userId, String resourceId);
    }

    public interface FavoriteView extends BaseView {
        void showFavorites(List<InfoEntity> list);
        void showEmpty();
    }

    public interface LoadCallback {
        void onLoaded(List<InfoEntity> list);
        void onFailed();
    }
}
