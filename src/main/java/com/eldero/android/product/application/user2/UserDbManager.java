/*
 * Wraps an xUtils database handle on the local "jmportal.db" file to read and clear the stored
 * signed-in user and third-party account rows. Both constructors build the same DaoConfig, so
 * every instance opens the same database file. The two-argument form also keeps a Context, which
 * clearThirdPartyLogin passes to ShareSDK when it looks up a platform. findUser returns the first
 * UserInfo row or null. Sign-out is done by calling clearUserTable and then clearThirdPartyLogin
 * with the user's type.
 */
package com.eldero.android.product.application.user2;

import android.content.Context;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import com.eldero.android.product.application.user.UserInfo;

public class UserDbManager {
    public static int codeOne = 111;
    public static int codeTwo = 222;
    public static int codeThree = 333;
    public static int codeFour = 444;
    public static int codeFive = 555;
    public static boolean loggedIn = false;
    private Handler handler;
    private Context context;
    private DbManager.DaoConfig daoConfig;
    private DbManager db;

    public UserDbManager() {
        // Kept identical to the two-argument constructor so both paths open the same database at
        // the same version.
        daoConfig = new DbManager.DaoConfig().setDbName("jmportal.db")
                .setDbVersion(8).setAllowTransaction(true)
                .setDbUpgradeListener(null);
        db = x.getDb(daoConfig);
        handler = new Handler();
    }

    /**
     * Keeps the caller's Context and Handler; the Context is what clearThirdPartyLogin hands to
     * ShareSDK for the platform lookup.
     */
    public UserDbManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        daoConfig = new DbManager.DaoConfig().setDbName("jmportal.db")
                .setDbVersion(8)
                .setAllowTransaction(true)
                .setDbUpgradeListener(null);
        db = x.getDb(daoConfig);
    }

    /**
     * 清空表
     */
    public void clearUserTable() {
        try {
            // An empty WhereBuilder carries no condition, so every UserInfo row is deleted; any
            // failure is only printed.
            db.delete(UserInfo.class, WhereBuilder.b());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询数据库表中数据
     */
    public UserInfo findUser() {
        UserInfo userInfo = null;
        try {
            // Reads all rows but keeps only the first; a null or empty list and any exception all
            // yield null, so callers treat a database error the same as no signed-in user.
            List<UserInfo> portalusers = db.selector(UserInfo.class).findAll();
            if (portalusers != null && portalusers.size() != 0) {
                userInfo = portalusers.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * Deletes the ThirdPartyAccount rows whose type column equals the given code, then signs the
     * matching ShareSDK platform out: "3" maps to Sina Weibo, "2" to QQ and "5" to WeChat, while
     * any other code only removes rows. Only DbException is caught here.
     */
    public void clearThirdPartyLogin(String type) {
        try {
            db.delete(ThirdPartyAccount.class, WhereBuilder.b("type", "=", type));
            Platform pf = null;
            if ("3".equals(type)) {
                pf = ShareSDK.getPlatform(context, SinaWeibo.NAME);
            } else if ("2".equals(type)) {
                pf = ShareSDK.getPlatform(context, QQ.NAME);
            } else if ("5".equals(type)) {
                pf = ShareSDK.getPlatform(context, Wechat.NAME);
            }
            // removeAccount and the cookie clearing run only when the platform still holds a valid
            // authorization.
            if (pf != null && pf.isValid()) {
                pf.removeAccount(true);
                ShareSDK.removeCookieOnAuthorize(true);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
