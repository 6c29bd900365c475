/*
 * Defines what the user screen and its presenter exchange: the view shows a stored user, an empty
 * state, a result text, a column list or an error text, and the presenter loads columns, reads the
 * user and submits identity details.
 */
package com.eldero.android.product.base.user.mvp;

import com.eldero.android.product.application.user.UserInfo;

import java.util.List;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

public class UserContract {

    // View接口：用于UI显示
    public interface UserViewContract extends BaseView {
        void showUser(UserInfo user);
        void showEmpty();
        void showResult(String text);
        void showColumns(List<ColumnItem> folderItems);
        void showError(String text);
    }

    // Presenter接口：负责业务逻辑
    public interface UserPresenterContract extends BasePresenter<UserViewContract> {
        /**
         * userId and type are passed unchanged to ColumnRepository.fetchUserColumns.
         */
        void loadColumns(String userId, int type);
        /**
         * The implementation returns the stored user, or null when none is found, after pushing it
         * or the empty state to the view.
         */
        UserInfo getUser();

        void submitInfo(String userId, String name, String cardNumber, String type);
    }
}
