package com.eldero.android.platform.base;

/**
 * Presenter side of a contract; the base activity/fragment attaches and detaches its view.
 */
public interface BasePresenter<V extends BaseView> {

    void attachView(V view);

    void detachView();
}
