/*
 * Presenter contract bound to UserView, declaring nothing beyond BasePresenter.
 */
package com.eldero.android.product.base.user.mvp;

import com.eldero.android.platform.base.BasePresenter;

public interface UserPresenterApi extends BasePresenter<UserView> {
}
