/*
 * Presenter for the footprint screen that forwards each request to a FootprintDao; loading passes
 * the DAO's list straight to the view, while delete and clear change only the database and do not
 * refresh the view.
 */
package com.eldero.android.product.application.revise.zuji.footprint;

import com.eldero.android.platform.base.BasePresenter2;
import com.eldero.android.product.base.infolist.InfoEntity;

import java.util.List;

public class ZujiPresenter extends BasePresenter2<ZujiContract.View> implements
        ZujiContract.Presenter {

    private FootprintDao dao;

    public ZujiPresenter() {
        dao = new FootprintDao();
    }

    @Override
    public void loadFootprints() {
        dao.queryAll(new ZujiContract.LoadCallback() {
            @Override
            public void onLoaded(List<InfoEntity> infoEntities) {
                // queryAll calls back before it returns, so the view must already be attached when
                // loadFootprints runs.
                view.showFootprints(infoEntities);
            }
        });
    }

    @Override
    public void clearFootprints() {
        dao.deleteAll();
    }

    @Override
    public void deleteFootprint(InfoEntity entity) {
        dao.deleteByInfoId(entity.getInfoId());
    }
}
