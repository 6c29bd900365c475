/*
 * Pairs the footprint screen's view and presenter: the presenter loads, deletes or clears
 * footprints, and the view receives the loaded list through showFootprints.
 */
package com.eldero.android.product.application.revise.zuji.footprint;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.infolist.InfoEntity;

import java.util.List;

public class ZujiContract {

    public interface View extends BaseView {

        void showFootprints(List<InfoEntity> footprints);
    }

    public interface Presenter extends BasePresenter<View> {

        void loadFootprints();

        void deleteFootprint(InfoEntity entity);

        void clearFootprints();
    }

    /**
     * Receives the result of FootprintDao.queryAll.
     */
    public interface LoadCallback {
        void onLoaded(List<InfoEntity> infoEntities);
    }
}
