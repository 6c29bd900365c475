/*
 * Holds one user's profile as a row of the portaluser table for the xUtils database layer. It
 * implements Serializable, so the whole object can be put in an Intent or Bundle. Every stored
 * value except the generated id is a String, including the level and type codes, and each stays
 * null until set. Two pairs of getters read the same field, and authlevel is written only through
 * setRealLevel.
 */
package com.eldero.android.product.application.user;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 登录用户信息（数据库 jmportal.db 中的登录用户行，由 UserAccountService 写入，UserDbManager.findUser() 读出）
 */
@Table(name = "portaluser")
public class UserInfo implements Serializable {

    /**
     * autoGen lets the database pick id on insert; a newly built object holds 0 here.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "userId")
    private String userId; //用户uuid
    @Column(name = "token")
    private String token; //登录成功后的唯一标识
    @Column(name = "refreshToken")
    private String refreshToken; //用于刷新token的凭证
    @Column(name = "loginName")
    private String loginName; //用户名
    @Column(name = "userName")
    private String userName; //用户真实姓名
    @Column(name = "userCode")
    private String userCode; //用户编码
    @Column(name = "idtype")
    private String idtype; //证件类型
    @Column(name = "idnum")
    private String idnum; //证件号码
    @Column(name = "passport")
    private String passport; //护照号
    @Column(name = "mobile")
    private String mobile; //用户手机号
    @Column(name = "email")
    private String email; //用户邮箱
    @Column(name = "authlevel")
    private String authlevel; //用户认证级别
    @Column(name = "sex")
    private String sex; //用户性别
    @Column(name = "postcode")
    private String postcode; //邮政编码
    @Column(name = "userType")
    private String userType; //用户类型
    @Column(name = "headpicUrl")
    private String headpicUrl; //用户头像的图片地址

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * OpinionModel sends this value, not getLoginName, as the loginname field of its requests.
     */
    public String getUserId() {
        return userId;
    }

    /** 同 getUserId */
    public String getUserid() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserName() {
        return userName;
    }

    /** 同 getUserName */
    public String getName() {
        // Reads userName, so getName and getUserName always return the same value.
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getIdtype() {
        return idtype;
    }

    public void setIdtype(String idtype) {
        this.idtype = idtype;
    }

    public String getIdnum() {
        return idnum;
    }

    public void setIdnum(String idnum) {
        this.idnum = idnum;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAuthlevel() {
        return authlevel;
    }

    /** 实名认证级别，同 authlevel */
    public void setRealLevel(String realLevel) {
        // No setAuthlevel exists, so this is the only way to change what getAuthlevel returns.
        this.authlevel = realLevel;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getHeadpicUrl() {
        return headpicUrl;
    }

    public void setHeadpicUrl(String headpicUrl) {
        this.headpicUrl = headpicUrl;
    }
}
