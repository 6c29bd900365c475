/*
 * Holds one text entry together with its contact, site id, creation time and login name. content
 * and createTime have getters; the other fields have only setters.
 */
package com.eldero.android.product.application.mvp;

public class InfoItem {
    private String iid;
    private String siteId;
    private String content;
    private String contact;
    private String createTime;
    private String loginName;

    public void setIid(String iid) {
        this.iid = iid;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
