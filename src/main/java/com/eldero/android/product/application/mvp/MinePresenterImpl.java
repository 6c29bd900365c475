/*
 * Opens an xUtils database from the app's config when created; loadData, which
 * MineFragment.initData calls, has an empty body.
 */
package com.eldero.android.product.application.mvp;

import com.eldero.android.platform.base.BasePresenter2;
import com.eldero.android.product.application.MyApplication;

import org.xutils.DbManager;
import org.xutils.x;

public class MinePresenterImpl extends BasePresenter2<MineContract.MineView> implements MineContract.MinePresenter {
    private DbManager dbManager = x.getDb(MyApplication.dbConfig);

    @Override
    public void loadData() {
    }
}
