/*
 * Talks to remote account endpoints for login, registration, mobile checks, code verification,
 * account changes and token refresh, and keeps the signed-in user in a local xUtils database.
 * Every public method follows the same order: clear the shared requestParams map, fill it,
 * serialize it into encodedParams with encodeParams, then let buildRequest read that text into an
 * xUtils request. Replies come back asynchronously and are reported through a StatusCallback as a
 * success flag plus a message. Successful token login and refresh write UserInfo rows through the
 * database field, and both raise EventBus events.
 */
package com.eldero.android.product.application.user;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.eldero.android.platform.event.EventBus;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.application.util.AesCrypto;
import com.eldero.android.product.application.util.DateUtils;
import com.eldero.android.product.application.util.SignUtils;
import com.eldero.android.product.application.user2.UserDbManager;
import com.eldero.android.product.base.util.StatusCallback;
import com.eldero.android.product.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 用户账号服务<br>
 * 此类描述的是：用户账号服务类（登录、注册、修改账号等）<br>
 */

public class UserAccountService {

    /**
     * Scratch map reused by every request method. It is cleared first on each call, so it only
     * ever holds the current call's keys.
     */
    private Map<String, Object> requestParams = new HashMap<>();
    /**
     * Holds the serialized (and possibly encrypted) parameters. buildRequest copies it into the
     * body, so encodeParams must run before buildRequest on each call.
     */
    private StringBuilder encodedParams = new StringBuilder();
    /**
     * Database settings passed to x.getDb. The name and version here must match whatever other
     * code opens the same file.
     */
    private DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbName("jmportal.db")
            .setDbVersion(8)
            .setAllowTransaction(true)
            .setDbUpgradeListener(null);
    /**
     * Opened once when the service is constructed. Token login and refresh write UserInfo rows
     * through it.
     */
    private DbManager database = x.getDb(daoConfig);
    /**
     * The no-argument Android Handler binds to the looper of the constructing thread, so the
     * service must be created on a thread that has one.
     */
    private Handler handler = new Handler();

    //构建请求参数
    private RequestParams buildRequest(String url, String actionName) {
        // One timestamp is used both as the time field and inside the signature input, so the two
        // always match.
        String timeStr = DateUtils.formatDateTime(System.currentTimeMillis());
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("appmark", MyApplication.appKey);

        // With a null action name only appmark and params are sent. The mobile-check and code
        // methods rely on this form.
        if (actionName != null) {
            params.addBodyParameter("time", timeStr);
            // The signature covers appKey, then pushAppKey, then the timestamp, concatenated in
            // that order.
            params.addBodyParameter("sign", SignUtils.sign(MyApplication.appKey + MyApplication.pushAppKey + timeStr));
            params.addBodyParameter("servicename", actionName);
        }
        params.addBodyParameter("params", encodedParams.toString());
        return params;
    }

    /**
     * 第三方登录
     *
     * @param loginResponse 登录接口的响应（其 data 中带 token）
     * @param callback 回调
     */
    public void loginByToken(String loginResponse, final StatusCallback callback) {
        // Filled in two stages: tokens from the login response now, and profile fields once the
        // token lookup returns. It is final so the callback can use it.
        final UserInfo userInfo = new UserInfo();
        try {
            JSONObject jsonObject = new JSONObject(loginResponse);
            // The data field holds a JSON string that is parsed a second time. If it is missing,
            // optString yields "" and parsing throws, which lands in the catch at the end with the
            // ticket-error message.
            JSONObject dataJsonObj = new JSONObject(jsonObject.optString("data", ""));

            String token = dataJsonObj.optString("token", ""); //登录成功后的唯一标识
            String refreshToken = dataJsonObj.optString("refreshtoken", ""); //用于刷新token的凭证

            userInfo.setToken(token);
            userInfo.setRefreshToken(refreshToken);

            requestParams.clear();
            requestParams.put("token", token);
            // The token lookup is sent as plain JSON, not encrypted.
            encodeParams(requestParams, false);

            x.http().post(buildRequest(AppConfig.jisSsoUrl, "findOutsideUserByToken"), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Success is tested with contains rather than equals, so any retcode with
                        // that substring counts.
                        if (!jsonObject.optString("retcode", "").contains("000000")) {
                            callback.callBack(false, jsonObject.optString("msg"));
                            return;
                        }

                        // The payload is AES-encrypted with pushAppKey, the same key encodeParams
                        // uses for outgoing data.
                        String decryptStr = AesCrypto.decrypt(jsonObject.optString("data"), MyApplication.pushAppKey);
                        JSONObject dataJsonObj = new JSONObject(decryptStr);

                        userInfo.setUserId(dataJsonObj.optString("uuid")); //用户uuid

                        userInfo.setLoginName(dataJsonObj.optString("loginname")); //用户名
                        userInfo.setUserName(dataJsonObj.optString("name")); //用户真实姓名
                        userInfo.setUserCode(dataJsonObj.optString("code")); //用户编码

                        // The ID type and user type are fixed values, not read from the reply.
                        userInfo.setIdtype("1"); //证件类型
                        userInfo.setIdnum(dataJsonObj.optString("papersnumber")); //证件号码

                        userInfo.setMobile(dataJsonObj.optString("mobile")); //用户手机号
                        userInfo.setEmail(dataJsonObj.optString("email")); //用户邮箱
                        userInfo.setRealLevel(dataJsonObj.optString("authlevel")); //用户认证级别

                        userInfo.setSex(dataJsonObj.optString("sex")); //用户性别

                        userInfo.setPostcode(dataJsonObj.optString("post")); //邮政编码

                        userInfo.setUserType("g");
                        userInfo.setHeadpicUrl(dataJsonObj.optString("picturepath")); //用户头像的图片地址

                        // Deleting by userId before saving keeps one row per user after repeated
                        // logins.
                        UserAccountService.this.database.delete(UserInfo.class, WhereBuilder.b("userId", "=", userInfo.getUserId())); //删除已经存在的登录信息
                        UserAccountService.this.database.save(userInfo); //保存登录信息
                        // The callback fires before loggedIn is set and before the login event is
                        // posted, so code inside it still sees the previous loggedIn value.
                        callback.callBack(true, "登录成功");

                        Message message = new Message();
                        message.what = 1;
                        message.obj = dataJsonObj;
                        handler.sendMessage(message);

                        UserDbManager.loggedIn = true;
                        EventBus.getInstance().post("login", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.callBack(false, "登录失败");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    callback.callBack(false, "网络连接失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            callback.callBack(false, "票据有误，请重试。");
        }

    }

    /**
     * 账号密码登录
     *
     * @param loginName 用户名
     * @param password  密码
     * @param callback  回调，成功时返回原始响应
     */
    public void login(String loginName, String password, final StatusCallback callback) {
        requestParams.clear();
        requestParams.put("usertype", 1);
        requestParams.put("loginname", loginName);
        requestParams.put("password", password);
        // The credentials are AES-encrypted. usertype goes out as the number 1.
        encodeParams(requestParams, true);

        x.http().post(buildRequest(AppConfig.userValidateUrl, "userValidate"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The raw body is passed back whatever its retcode, so the caller must inspect it,
                // for example by handing it to loginByToken.
                callback.callBack(true, result);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.callBack(false, "网络连接失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 用户注册
     *
     * @param mobile   手机号
     * @param account  账号名称
     * @param name     真实姓名
     * @param idNumber 身份证号
     * @param password 密码
     * @param callback 回调
     */
    public void register(String mobile, String account, String name, String idNumber, String password, final StatusCallback callback) {
        requestParams.clear();
        requestParams.put("loginname", account); //注册用户名
        requestParams.put("pwd", password); //注册密码

        // The name and ID number are sent only as a pair. If either is null, neither key is added.
        if (name != null && idNumber != null) {
            requestParams.put("name", name);
            requestParams.put("papersnumber", idNumber);
        }

        requestParams.put("mobile", mobile); //注册手机号

        // This is encrypted, like the other account-changing calls.
        encodeParams(requestParams, true);

        x.http().post(buildRequest(AppConfig.jisInterfaceUrl, "personalAddThird"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result, callback, "注册失败");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.callBack(false, "网络连接失败");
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
     * 校验手机号
     * @param mobile   手机号
     * @param verificationType 校验类型，为1时不比对当前用户绑定的手机号
     * @param callback
     */
    public void verifyBoundMobile(final String mobile, final int verificationType, final StatusCallback callback) {
        // userType is the string "1" here, while sendMobileCode and verifyMobileCode put the
        // number 1, so Gson writes "1" and 1 respectively.
        requestParams.clear();
        requestParams.put("userType", "1"); //账户类型，1个人
        requestParams.put("loginname", mobile); //手机号
        encodeParams(requestParams, true);

        // This is a GET without an action name, so no time, sign or servicename fields are sent.
        x.http().get(buildRequest(AppConfig.checkUserInfoUrl, null), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // An absent, null or empty data field fails early with the server's msg,
                    // before any decryption is tried.
                    if (jsonObject.isNull("data")||jsonObject.optString("data").isEmpty()){
                        callback.callBack(false, jsonObject.optString("msg"));
                        return;
                    }

                    String decryptStr = AesCrypto.decrypt(jsonObject.optString("data", ""), MyApplication.pushAppKey);
                    JSONObject dataObj = new JSONObject(decryptStr);
                    // Success needs retcode exactly 000000 and the decrypted type "2" (the account
                    // exists); anything else fails with the server message.
                    if (jsonObject.optString("retcode", "").equals("000000") && dataObj.optString("type").equals("2")) { //如果校验成功
                        // When verificationType is 1, the check stops once the account is
                        // confirmed. Any other value also requires the number to equal the mobile
                        // of the locally stored user.
                        if (verificationType == 1) {
                            callback.callBack(true, "");
                        } else {
                            if (mobile.equals(new UserDbManager().findUser().getMobile()))
                                callback.callBack(true, "");
                            else
                                callback.callBack(false, "手机号与账号绑定手机号不一致");
                        }
                    } else {
                        callback.callBack(false, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.callBack(false, "网络连接失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.callBack(false, "网络连接失败");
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
     * 发送手机验证码
     *
     * @param mobile   手机号
     * @param callback
     */
    public void sendMobileCode(String mobile, final StatusCallback callback) {
        requestParams.clear();
        requestParams.put("userType", 1); //账户类型，1个人
        requestParams.put("mobile", mobile); //手机号
        // The reply is judged by handleResponse, so a long server msg is replaced there.
        encodeParams(requestParams, true);

        x.http().post(buildRequest(AppConfig.sendMobileCodeUrl, null), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result, callback, "发送验证码失败");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.callBack(false, "无法连接服务器");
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
     * 校验手机验证码
     *
     * @param mobile   手机号
     * @param code     手机验证码
     * @param callback
     */
    public void verifyMobileCode(String mobile, String code, final StatusCallback callback) {
        requestParams.clear();
        requestParams.put("userType", 1); //账户类型，1个人
        requestParams.put("mobile", mobile); //手机号
        requestParams.put("mobileCode", code); //手机验证码
        encodeParams(requestParams, true);
        x.http().post(buildRequest(AppConfig.checkMobileCodeUrl, null), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultJsonObj = new JSONObject(result);
                    // Unlike handleResponse, this needs the retcode to be exactly 000000.
                    if (resultJsonObj.optString("retcode", "").equals("000000")) {
                        String token = null;
                        // When data is empty, token stays null and the success callback receives
                        // null as its message.
                        if (!resultJsonObj.optString("data").isEmpty()) {
                            // The data field is read as plain JSON here, without decryption.
                            JSONObject dataJsonObj = new JSONObject(resultJsonObj.optString("data", ""));
                            token = dataJsonObj.optString("token", ""); //登录成功后的唯一标识
                        }
                        callback.callBack(true, token);
                    } else {
                        callback.callBack(false, resultJsonObj.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.callBack(false, "校验验证码失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.callBack(false, "无法连接服务器");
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
     * 修改用户账号数据
     * @param token 登陆成功后的唯一标识
     * @param newVal 字段新值
     * @param field 修改字段名
     * @param callback
     */
    public void modifyAccount(String token, String newVal, String field, final StatusCallback callback) {
        requestParams.clear();
        requestParams.put("token", token);
        // Only "password" is mapped, to pwd. Any other field name sends just the token.
        switch (field) {
            case "password":
                requestParams.put("pwd", newVal);
                break;
        }

        encodeParams(requestParams, true);

        x.http().post(buildRequest(AppConfig.jisInterfaceAltUrl, "userModifyThird"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result, callback, "修改失败");

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.callBack(false, "网络连接失败");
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
     * 刷新token
     */
    public void refreshToken() {
        final UserDbManager userDbManager = new UserDbManager();
        final UserInfo userInfo = userDbManager.findUser();
        // With no stored user, nothing is sent and the method returns quietly.
        if (userInfo == null) return;

        requestParams.clear();
        requestParams.put("refreshtoken", userInfo.getRefreshToken());
        // The refresh token travels unencrypted, in a GET request.
        encodeParams(requestParams, false);

        x.http().get(buildRequest(AppConfig.jisSsoAltUrl, "getTokenbyRefreshtoken"), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws when data is absent, which skips all the branches below,
                    // even retcode 100003. The broad catch then swallows the error.
                    String data = jsonObject.getString("data");
                    // A missing retcode defaults to 000000, so such a reply is treated as success.
                    String retCode = jsonObject.optString("retcode", "000000");

                    // On 100003, the local user table and the third-party login mark for the
                    // stored user type are cleared, and "loginout" is posted.
                    if (retCode.equals("100003")) {
                        userDbManager.clearUserTable(); //清空用户表
                        userDbManager.clearThirdPartyLogin(userInfo.getUserType()); //清除第三方登录标识
                        EventBus.getInstance().post("loginout", null); //发送登出事件
                    } else if (retCode.contains("000000")) {
                        JSONObject dataJsonObj = new JSONObject(data);
                        userInfo.setToken(dataJsonObj.optString("token"));
                        userInfo.setRefreshToken(dataJsonObj.optString("refreshtoken"));
                        // Only the token and refreshToken columns are written. Other stored fields
                        // stay as they were.
                        UserAccountService.this.database.update(userInfo, "token", "refreshToken");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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

    //处理响应结果
    private void handleResponse(String result, StatusCallback callback, String defaultMsg) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // As in loginByToken, contains is used, so any retcode holding 000000 succeeds and
            // passes the server msg.
            if (jsonObject.optString("retcode", "").contains("000000"))
                callback.callBack(true, jsonObject.optString("msg"));
            else {
                String msg;
                // A msg longer than 30 characters is replaced by the fixed already-registered
                // text. A 31-character message is replaced, while a 30-character one is passed
                // through as is.
                if (jsonObject.optString("msg").length() > 30)
                    msg = "账号已注册";
                else
                    msg = jsonObject.optString("msg");
                callback.callBack(false, msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not JSON reports the caller-supplied defaultMsg.
            callback.callBack(false, defaultMsg);
        }
    }

    //序列化参数，需要时加密
    private void encodeParams(Map params, boolean encode) {
        try {
            // The builder is emptied first, so if encryption throws, params goes out as an empty
            // string and not the previous call's data.
            encodedParams.delete(0, encodedParams.length());
            // For example, {token=abc} becomes {"token":"abc"} when encode is false. When it is
            // true, that JSON is AES-encrypted with pushAppKey.
            if (encode)
                encodedParams.append(AesCrypto.encrypt(new Gson().toJson(params), MyApplication.pushAppKey));
            else
                encodedParams.append(new Gson().toJson(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
