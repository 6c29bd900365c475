/*
 * Sends praise and count requests as xUtils GET calls and turns each JSON answer into
 * PraiseCallback calls. Both methods report onSuccess or onFailure from the answer or the network
 * error, then onComplete from onFinished once the request ends.
 */
package com.eldero.android.product.base.praise;

import com.eldero.android.product.config.UrlBuilder;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Praise (goodadd.do) and the counts of an info item (infocount.do).
 */
public class PraiseManager {

    /**
     * Praises one item: id is the praised item (a comment id for type 3), resourceId its resource.
     */
    public void praise(String id, String resourceId, int type, final PraiseCallback callback) {
        String url = UrlBuilder.getInstance().buildGoodAddUrl(id, resourceId, type);
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Only a result field equal to the string "true" counts as success; a missing
                    // field reads as "" and fails.
                    if ("true".equals(obj.optString("result", ""))) {
                        callback.onSuccess(new PraiseResult());
                    } else {
                        // The server's message is passed on, with "点赞失败" when it has none.
                        callback.onFailure(obj.optString("message", "点赞失败"));
                    }
                } catch (Exception e) {
                    // An answer that is not JSON fails with the fixed text.
                    callback.onFailure("点赞失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onFailure("当前网络不给力");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success and after error, so callers can end a loading state here in
                // either case.
                callback.onComplete();
            }
        });
    }

    /**
     * Loads the counts of one info item; the comment count arrives as PraiseResult.getCommentnum().
     */
    public void loadPraise(String infoId, String resourceId, int type, final PraiseCallback callback) {
        String url = UrlBuilder.getInstance().buildInfoCountUrl(infoId, resourceId, type);
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    PraiseResult praiseResult = new PraiseResult();
                    // A missing commentnum arrives as "", not null.
                    praiseResult.setCommentnum(obj.optString("commentnum", ""));
                    callback.onSuccess(praiseResult);
                } catch (Exception e) {
                    // Only an answer that is not a JSON object reaches here; missing fields do not
                    // fail.
                    callback.onFailure("获取数据异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onFailure("当前网络不给力");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                callback.onComplete();
            }
        });
    }
}
