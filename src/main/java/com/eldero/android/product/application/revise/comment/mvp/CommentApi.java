/*
 * Wraps the comment HTTP calls made through xUtils. loadComments sends a GET to a URL built by
 * UrlBuilder and lets CommentResponseParser turn the body into a CommentResponse. postComment
 * sends a form POST and reads the JSON reply itself. Both report back only through the
 * CommentContract.CommentCallback they are given; cancellation and completion are ignored. The
 * class keeps no state, so its calls can be made in any order and can overlap.
 */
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
    /**
     * The commentId and isRefreshOrLoadMore values go unchanged into the URL builder. The
     * presenter passes "" with 0 for a first page, and the caller's comment id with 1 for a
     * following page.
     */
    public void loadComments(String typeid, String zyid, String commentId, String ctype, int isRefreshOrLoadMore, final CommentContract.CommentCallback callback) {
        String url = UrlBuilder.getInstance().buildCommentListUrl(typeid, zyid, commentId, ctype, isRefreshOrLoadMore);
        RequestParams params = new RequestParams(url);
        // Declaring CommentResponse as the result type makes xUtils parse the body with the parser
        // named in that class's @HttpResponse annotation.
        x.http().get(params, new Callback.CommonCallback<CommentResponse>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any request or parse error reaches the caller only as the localized data_error
                // text. The Throwable itself is dropped.
                callback.onFailure(ContextUtils.getContext().getResources().getString(R.string.data_error));
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(CommentResponse result) {
                // With CommentResponseParser this is an empty list, not null, when the reply has
                // no infolist array.
                callback.onCommentsLoaded(result.getInfolist());
            }
        });
    }

    /**
     * Sends one comment as form fields. The user name comes from the caller. The reply's autoaudit
     * value is passed on so the presenter can tell a published comment from one held for review.
     */
    public void postComment(String infoid, String zyid, String commentContent, String address, String userName, String ctype, final CommentContract.CommentCallback callback) {
        String url = UrlBuilder.getInstance().getCommentAddUrl();
        RequestParams params = new RequestParams(url);
        // siteid, clienttype, uuid and version are fixed for every post. Only the fields after
        // them depend on the arguments.
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("clienttype", "3");
        params.addBodyParameter("uuid", AppConfig.uuid);
        params.addBodyParameter("version", "2.1.5");
        params.addBodyParameter("titleid", infoid);
        params.addBodyParameter("resourceid", zyid);
        params.addBodyParameter("context", commentContent);
        params.addBodyParameter("address", address);
        params.addBodyParameter("lgname", userName);
        params.addBodyParameter("ctype", ctype);
        // A single Date supplies both uniquecode and tokenuuid, so both carry the same millisecond
        // value. For example, time 1000 and uuid "abc" give uniquecode "1000" and tokenuuid
        // md5("1000abc").
        Date date = new Date();
        params.addBodyParameter("uniquecode", date.getTime() + "");
        params.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "" + AppConfig.uuid));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport error is reported with an empty message. The presenter forwards it
                // to showPostError.
                callback.onFailure("");
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // optString turns a JSON boolean into text, so both "result":true and
                    // "result":"true" count as success. For example,
                    // {"result":true,"autoaudit":"false"} leads to onPostSuccess("false").
                    String success = object.optString("result", "");
                    if ("true".equals(success)) {
                        String autoAudit = object.optString("autoaudit", "");
                        callback.onPostSuccess(autoAudit);
                    } else {
                        String msg = object.optString("message", "");
                        if (msg == null || "".equals(msg)) {
                            msg = "";
                        }
                        // A refusal passes the server's message, or "" when it sent none.
                        callback.onFailure(msg);
                    }
                } catch (Exception e) {
                    // A reply that is not a JSON object is only logged here. Neither onPostSuccess
                    // nor onFailure runs for it.
                    e.printStackTrace();
                }
            }
        });
    }
}
