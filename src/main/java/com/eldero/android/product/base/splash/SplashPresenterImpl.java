/*
 * Relays between the splash view and SplashRepository. loadSplash forwards each repository
 * callback to the matching view method, saveImage reports the result of a gallery copy, and
 * release cancels the repository's request. A failed info load and a failed image save both end in
 * showSplashImage(null), so the view falls back to the default image.
 */
package com.eldero.android.product.base.splash;

import com.eldero.android.platform.base.BasePresenter2;

class SplashPresenterImpl extends BasePresenter2<SplashContract.SplashView> implements SplashContract.SplashPresenter {

    private SplashRepository repository = new SplashRepository();

    @Override
    public void loadSplash() {
        repository.fetchSplashInfo(new SplashContract.LoadCallback() {
            @Override
            public void onResponse(SplashResponse response) {
                view.showSplashResponse(response);
            }

            @Override
            public void onLoadFailed() {//获取启动信息失败
                view.showSplashImage(null);
            }

            @Override
            public void onImagePath(String imagePath) {//获取到了图片
                view.showSplashImage(imagePath);
            }

            @Override
            public void onSaveFailed() {
                view.showSplashImage(null);
            }
        });
    }

    @Override
    public void saveImage() {
        // The copy runs on the calling thread, and its outcome picks which message the view shows.
        if (repository.saveToGallery()) {
            view.showSaveSuccess();
        } else {
            view.showSaveFailure();
        }
    }

    @Override
    public void release() {
        repository.cancelRequest();
    }
}
