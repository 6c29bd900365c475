/*
 * Defines the splash screen's contract: the view shows results, the presenter is told to load,
 * save and release, and LoadCallback carries the repository's asynchronous answers back to the
 * presenter.
 */
package com.eldero.android.product.base.splash;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

interface SplashContract {
    interface SplashView extends BaseView {
        void showSplashResponse(SplashResponse response);

        void showSplashImage(String imagePath);

        void showSaveSuccess();

        void showSaveFailure();
    }

    interface SplashPresenter extends BasePresenter<SplashView> {
        void loadSplash();

        void saveImage();

        void release();
    }

    interface LoadCallback {
        void onImagePath(String imagePath);

        void onResponse(SplashResponse response);

        void onLoadFailed();

        void onSaveFailed();
    }
}
