/*
 * Presenter for UserView that creates its own UserDao and adds nothing else.
 */
package com.eldero.android.product.base.user.mvp;

import com.eldero.android.platform.base.BasePresenter2;

public class UserPresenter extends BasePresenter2<UserView> implements UserPresenterApi {
    private UserDao userDao;

    public UserPresenter(){
        userDao = new UserDao(); // 直接实例化依赖
    }
}
