package com.eldero.android.product.application.revise.comment.mvp;

import com.fenghj.android.utilslibrary.ContextUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.config.UrlBuilder;

import java.util.Date;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommentApi {
    public void loadComments(String typeid, String zyid, String commentId, String infotime, int isRefreshOrLoadMore, final CommentContract.CommentCallback callback) {
        String url = UrlBuilder.getInstance().buildCommentListUrl(typeid, zyid, commentId, infotime, isRefreshOrLoadMore);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<CommentResponse>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onFailure(ContextUtils.getContext().getResources().getString(R.string.data_error));
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(CommentResponse arg0) {
                callback.onCommentsLoaded(arg0.getInfolist());
            }
        });
    }

    public void postComment(String infoid, String zyid, String commentContent, String deviceId, String userName, String phoneNumber, final CommentContract.CommentCallback callback) {
        String url = UrlBuilder.getInstance().getCommentAddUrl();
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("clienttype", "3");
        params.addBodyParameter("uuid", AppConfig.uuid);
        params.addBodyParameter("version", "2.1.5");
        params.addBodyParameter("titleid", infoid);
        params.addBodyParameter("resourceid", zyid);
        params.addBodyParameter("context", commentContent);
        params.addBodyParameter("address", deviceId);
        params.addBodyParameter("lgname", userName);
        params.addBodyParameter("ctype", phoneNumber);
        Date date = new Date();
        params.addBodyParameter("uniquecode", date.getTime() + "");
        params.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "" + AppConfig.uuid));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                callback.onFailure("");
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String arg0) {
                try {
                    JSONObject object = new JSONObject(arg0);
                    String success = object.optString("result", "");
                    if ("true".equals(success)) {
                        String autoAudit = object.optString("autoaudit", "");
                        callback.onPostSuccess(autoAudit);
                    } else {
                        String msg = object.optString("message", "");
                        if (msg == null || "".equals(msg)) {
                            msg = "";
                        }
                        callback.onFailure(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
