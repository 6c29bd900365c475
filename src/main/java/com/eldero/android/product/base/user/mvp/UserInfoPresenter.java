/*
 * Connects the user screen to local storage and the column repository. getUser reads the stored
 * user through UserDao and reports it to the view at once. loadColumns, submitInfo and verify each
 * start an asynchronous ColumnRepository request and hand its success result to the view from the
 * callback. The view field is inherited from BasePresenter2, and each callback dereferences it
 * when a result arrives.
 */
package com.eldero.android.product.base.user.mvp;

import java.util.List;

import org.xutils.common.Callback;

import com.eldero.android.platform.base.BasePresenter2;
import com.eldero.android.product.application.user.UserInfo;
import com.eldero.android.product.base.column.data.ColumnContracts;
import com.eldero.android.product.base.column.data.ColumnRepository;
import com.eldero.android.product.base.user.mvp.UserContract.UserPresenterContract;
import com.eldero.android.product.base.user.mvp.UserContract.UserViewContract;

public class UserInfoPresenter extends BasePresenter2<UserViewContract> implements UserPresenterContract {
    private UserDao userDao;
    private ColumnRepository columnService;

    public UserInfoPresenter() {
        this.userDao = new UserDao();
        this.columnService = new ColumnRepository();
    }

    // 加载子栏目数据
    @Override
    public void loadColumns(String userId, int type) {
        // onSuccess passes the repository's list to showColumns unchanged.
        columnService.fetchUserColumns(userId, type, new ColumnContracts.UserColumnCallback() {
            @Override
            public void onSuccess(List<ColumnItem> columns) {
                view.showColumns(columns);
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    // 提交信息
    @Override
    public void submitInfo(String userId, String name, String cardNumber, String type) {
        // The reply string from the request goes to showResult as it is.
        columnService.requestResultCode(userId, name, cardNumber, type, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                view.showResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Only a reply equal to the exact string "true" reaches the view, through showError; any other
     * reply, including null, is dropped.
     */
    public void verify(String userId, String cardType) {
        columnService.requestResult(userId, cardType, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Calling equals on the literal keeps a null result from throwing.
                if("true".equals(result)){
                    view.showError(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    // 获取用户信息
    @Override
    public UserInfo getUser(){
        // queryUser gives null both when no user is stored and when the read fails, so both cases
        // show the empty state.
        UserInfo user = userDao.queryUser();
        if (user != null) {
            view.showUser(user);
        } else {
            view.showEmpty();
        }
        return user;
    }
}
