/*
 * Talks to the server for the opinion feature over xUtils HTTP POST. One method uploads a new
 * entry, another fetches a page of entries, and a private parser turns the list reply into
 * InfoItem objects. Both requests send the same leading body fields: site, client type, device
 * uuid, fixed version, login name, a millisecond code and its MD5 token. Their own fields follow.
 * Results reach the caller only through the OpinionCallback passed in. The xUtils call is
 * asynchronous, so both methods return before any callback runs.
 */
package com.eldero.android.product.application.mvp;

import com.fenghj.android.utilslibrary.Utils;
import com.eldero.android.product.R;
import com.eldero.android.product.application.user2.UserDbManager;
import com.eldero.android.product.application.user.UserInfo;
import com.eldero.android.product.base.user.mvp.UserDao;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.config.UrlBuilder;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

class OpinionModel {
    /**
     * Posts content and contact. callback.onMessage gets the server message when "result" reads
     * "true". onFailure gets that message for any other result, or the server_error string when
     * the request itself fails.
     */
    void submitFeedback(String content, String contact, final OpinionContract.OpinionCallback callback) {
        UserDao userDao = new UserDao();
        // Stays empty when no user is stored, so an anonymous post sends an empty loginname. When
        // a user exists, its user id is sent, not its login name field.
        String loginName = "";
        UserInfo userInfo = new UserDbManager().findUser();
        if (userInfo != null) {
            loginName = userInfo.getUserId();
        }

        String url = UrlBuilder.getInstance().getFeedUploadUrl();
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("clienttype", "3");
        params.addBodyParameter("uuid", AppConfig.uuid);
        params.addBodyParameter("version", "2.1.5");
        params.addBodyParameter("loginname", loginName);
        params.addBodyParameter("content", content);
        params.addBodyParameter("contact", contact);
        Date date = new Date();
        // One Date feeds both uniquecode and the token, so the two always carry the same
        // millisecond value; reading the clock twice could make them differ.
        params.addBodyParameter("uniquecode", date.getTime() + "");
        // The token is the MD5 of the millisecond value, the fixed literal and the device uuid
        // joined as one string, in that order.
        params.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "TOKEN_SALT" + AppConfig.uuid));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.optString("message", "");
                    // getString turns a JSON boolean into text, so both "result": true and
                    // "result": "true" pass the check below. A missing key throws and lands in the
                    // catch.
                    String code = jsonObject.getString("result");
                    if ("true".equals(code)) {
                        callback.onMessage(message);
                    } else {
                        callback.onFailure(message);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks "result" is only logged here, so neither
                    // callback method is called for it.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every network or HTTP error becomes the one localised server_error message; the
                // throwable itself is not passed on.
                callback.onFailure(Utils.getContext().getString(R.string.server_error));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fetches one page of entries for the given time and type. A body that fails JSON parsing
     * still reaches onItemsLoaded, with an empty list.
     */
    void queryList(String time, int type, final OpinionContract.OpinionCallback callback) {
        String loginName = "";
        UserInfo userInfo = new UserDbManager().findUser();
        if (userInfo != null) {
            loginName = userInfo.getUserId();
        }
        // time, type and login name shape the URL and are repeated in the body below as sendtime,
        // type and loginname.
        String url = UrlBuilder.getInstance().getFeedListUrl(time, type, loginName);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("clienttype", "3");
        params.addBodyParameter("uuid", AppConfig.uuid);
        params.addBodyParameter("version", "2.1.5");
        params.addBodyParameter("loginname", loginName);
        params.addBodyParameter("sendtime", time);
        params.addBodyParameter("type", type + "");
        params.addBodyParameter("page", AppConfig.pageSize+"");
        Date date = new Date();
        params.addBodyParameter("uniquecode", date.getTime() + "");
        params.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "TOKEN_SALT" + AppConfig.uuid));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The parser always returns a list object, so the callback receives an empty list
                // rather than null when nothing parses.
                ArrayList<InfoItem> list = parseInfoList(result);
                callback.onItemsLoaded(list);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onFailure(Utils.getContext().getString(R.string.server_error));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds one InfoItem per element of the "infolist" array, copying six string fields. A parse
     * error ends the loop early but keeps the items already added.
     */
    private ArrayList<InfoItem> parseInfoList(String result) {
        ArrayList<InfoItem> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray array = jsonObject.optJSONArray("infolist");
            for (int i = 0; i < array.length(); i++) {
                InfoItem item = new InfoItem();
                JSONObject object = array.optJSONObject(i);
                // getString throws on a missing key, and the catch sits outside the loop. With
                // three elements where the second lacks "contact", the result holds only the first
                // item.
                item.setIid(object.getString("iid"));
                item.setSiteId(object.getString("siteid"));
                item.setContent(object.getString("content"));
                item.setContact(object.getString("contact"));
                item.setCreateTime(object.getString("createtime"));
                item.setLoginName(object.getString("loginname"));
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
