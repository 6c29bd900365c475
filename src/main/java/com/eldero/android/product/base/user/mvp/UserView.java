/*
 * View contract for UserPresenter, adding nothing to BaseView.
 */
package com.eldero.android.product.base.user.mvp;

import com.eldero.android.platform.base.BaseView;

public interface UserView extends BaseView {
}
