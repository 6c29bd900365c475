/*
 * Maps a row of the thirdpartyaccount table through xUtils annotations. Only the type string is
 * readable and writable here, and the database generates id on insert.
 */
package com.eldero.android.product.application.user2;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 第三方登录绑定记录（type："2" QQ，"3" 新浪微博，"5" 微信），UserDbManager 退出时按 type 删除
 */
@Table(name = "thirdpartyaccount")
public class ThirdPartyAccount {

    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "type")
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
