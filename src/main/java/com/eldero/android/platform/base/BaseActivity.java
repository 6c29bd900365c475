package com.eldero.android.platform.base;

import android.os.Bundle;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.xutils.x;

/**
 * Activity base: content view from {@link #getLayoutId()}, xUtils view injection, then the
 * presenter is created, given this view when the activity is one, and the init hooks run.
 */
public abstract class BaseActivity<P extends BasePresenter> extends RxAppCompatActivity {

    protected P presenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        x.view().inject(this);
        initPresenter();
        if (presenter != null && this instanceof BaseView) {
            presenter.attachView((BaseView) this);
        }
        initView();
        initListener();
        initData();
    }

    protected abstract int getLayoutId();

    public void initPresenter() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }
}
