/*
 * Pairs the presenter and view interfaces for the profile screen; the presenter adds only
 * loadData.
 */
package com.eldero.android.product.application.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

/**
 * 我的页面MVP
 */
public class MineContract {
    public interface MinePresenter extends BasePresenter<MineView> {
        void loadData();
    }

    public interface MineView extends BaseView {
    }
}
