/*
 * Reads the locally stored user from the xUtils database configured by MyApplication.dbConfig;
 * queryUser returns the first UserInfo row, or null when there is none or the query throws.
 */
package com.eldero.android.product.base.user.mvp;

import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.application.user.UserInfo;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class UserDao  {
    private DbManager db;

    public UserDao() {
        db = x.getDb(MyApplication.dbConfig);
    }


    public UserInfo queryUser() {
        UserInfo item = null;
        try {
            item = db.selector(UserInfo.class).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return item;
    }
}
