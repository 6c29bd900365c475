package com.eldero.android.platform.base;

/**
 * The presenter base: holds the attached view in {@link #view}.
 */
public abstract class BasePresenter2<V extends BaseView> implements BasePresenter<V> {

    protected V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

}
