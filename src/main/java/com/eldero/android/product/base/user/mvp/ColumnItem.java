package com.eldero.android.product.base.user.mvp;

import java.io.Serializable;

/**
 * Serializable so an item can be passed whole, for example inside an Intent. Title and url have
 * setters here but no getters.
 */
public class ColumnItem  implements Serializable {
    private String icon;
    private String title;// 名称
    private String url;// URL地址
    private String type;// 类型

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The card number, which the parser stores in type (the card kind is in icon).
     */
    public String getNumber() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
