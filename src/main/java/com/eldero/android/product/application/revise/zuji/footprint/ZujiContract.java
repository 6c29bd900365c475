package com.eldero.android.product.application.revise.zuji.footprint;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.infolist.HistoryEntities;

import java.util.List;

public class ZujiContract {

    public interface View2 extends BaseView {

        void showFootprints(List<HistoryEntities.InfoEntity> footprints);
    }

    public interface Presenter extends BasePresenter<View2> {

        void loadFootprints();

        void deleteFootprint(HistoryEntities.InfoEntity entity);

        void clearFootprints();
    }

    public interface LoadCallback {
        void onLoaded(List<HistoryEntities.InfoEntity> infoEntities);
    }
}
