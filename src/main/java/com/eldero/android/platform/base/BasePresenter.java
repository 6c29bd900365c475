package com.eldero.android.platform.base;

/**
 * Presenter side of a contract; the base activity/fragment attaches its view. The view stays attached, so an
 * answer that arrives after the screen has gone finds its (detached) views rather than null.
 */
public interface BasePresenter<V extends BaseView> {

    void attachView(V view);
}
