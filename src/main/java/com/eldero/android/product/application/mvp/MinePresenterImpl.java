package com.eldero.android.product.application.mvp;

import com.eldero.android.platform.base.BasePresenterImpl;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.subscribe.mvp.SubscribeRepository;

import org.xutils.DbManager;
import org.xutils.x;

public class MinePresenterImpl extends BasePresenterImpl<MineContract.MineView> implements MineContract.MinePresenter {
    private DbManager dbManager = x.getDb(MyApplication.dbConfig);
    private SubscribeRepository subscribeRepo = new SubscribeRepository();

    @Override
    public void loadData() {
    }
}
