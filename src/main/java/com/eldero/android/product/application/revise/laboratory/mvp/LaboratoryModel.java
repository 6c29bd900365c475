/*
 * Sends user feedback to the server and fetches the list of answered feedback, both as
 * asynchronous xUtils HTTP POSTs. Results go back through StatusCallback or CommentCallback rather
 * than through return values. A single lazily created instance is shared through getInstance. The
 * class keeps no other state, so the two requests are independent and can be issued in any order.
 */
package com.eldero.android.product.application.revise.laboratory.mvp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.application.revise.laboratory.CommentCallback;
import com.eldero.android.product.base.util.StatusCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LaboratoryModel {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile LaboratoryModel model = null;

    private LaboratoryModel() {
    }

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static LaboratoryModel getInstance() {
        if (model == null) {
            synchronized (LaboratoryModel.class) {
                if (model == null) {
                    model = new LaboratoryModel();
                }
            }
        }
        return model;
    }

    /**
     * desc:提交留言
     *
     * @param userId
     * @param name
     * @param is_anonymous
     * @param phone
     * @param area
     * @param mainText
     *
     */

    public void submitComment(String userId, String name, boolean is_anonymous, String phone, String area, String mainText, StatusCallback myCallBack) {
        RequestParams params = new RequestParams(AppConfig.laboratorySubmitUrl);
        // The site id is always sent as "1", whatever the caller passes.
        params.addBodyParameter("siteId", "1");
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userName", name);
        // The boolean is sent as the string "1" or "0".
        params.addBodyParameter("isAnonymous", is_anonymous ? "1" : "0");
        params.addBodyParameter("phone", phone);
        // The area the user entered is sent with a fixed region prefix in front of it.
        params.addBodyParameter("area", "浙江省宁海县"+area);
        params.addBodyParameter("content", mainText);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // A missing "result" key falls back to "false", so only a response whose
                    // result reads exactly "true" counts as success. A JSON boolean true also
                    // yields "true" through optString.
                    String resultStatus = object.optString("result", "false");
                    if (resultStatus.equals("true")) {
                        myCallBack.callBack(true, "提交成功,感谢您的建议");
                    } else {
                        myCallBack.callBack(false,  "提交失败！请稍后再试！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    myCallBack.callBack(false,  "提交失败！请稍后再试！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport or server failures get a separate message from a rejected submission.
                myCallBack.callBack(false,  "服务器错误，请稍后再试！");
            }

            // Cancellation calls neither callback, so the caller gets no result at all in that
            // case.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * desc:获取回复列表
     *
     */

    public void loadComments(CommentCallback callBack) {
        RequestParams params = new RequestParams(AppConfig.showReplyListUrl);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // The body is parsed as a JSON array of entities. Fields are filled by name, which
                // means they must match the entity's field names.
                List<LaboratoryCommentEntity> unhandled=gson.fromJson(result, new TypeToken<List<LaboratoryCommentEntity>>(){}.getType());
                List<LaboratoryCommentEntity> handled =new ArrayList<>();
                // Only entries that have a non-null, non-empty reply are kept. For example, with
                // three entries whose replies are null, "" and "ok", only the third is passed on.
                for (LaboratoryCommentEntity entity:unhandled){
                    if (entity.getReplyContent() != null && !entity.getReplyContent().isEmpty()){
                        handled.add(entity);
                    }
                }
                // An empty filtered list is reported as (false, null), the same as a network
                // error. A server list with no replies therefore looks identical to a failed
                // request.
                if (handled.isEmpty()) {
                    callBack.callBack(false, null);
                }else {
                    callBack.callBack(true,handled);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.callBack(false, null);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

}
