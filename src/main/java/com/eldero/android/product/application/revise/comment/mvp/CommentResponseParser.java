/*
 * Turns the JSON body of the comment list request into a CommentResponse for xUtils. checkResponse
 * accepts every response without checking it, and parse delegates to parseCommentList.
 * parseCommentList copies the lowercase JSON keys onto CommentItem fields, using "" for any key
 * that is absent.
 */
package com.eldero.android.product.application.revise.comment.mvp;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class CommentResponseParser implements ResponseParser {
    @Override
    public void checkResponse(UriRequest request) throws Throwable {
    }

    @Override
    public CommentResponse parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        return parseCommentList(result);
    }

    public CommentResponse parseCommentList(String result) {
        CommentResponse response = new CommentResponse();
        try {
            ArrayList<CommentResponse.CommentItem> items = new ArrayList<>();
            JSONObject object = new JSONObject(result);
            JSONArray array = object.optJSONArray("infolist");
            // A missing or non-array infolist leaves array null, so the loop runs zero times and
            // the response carries an empty list, not null.
            for (int i = 0; array != null && i < array.length(); i++) {
                // getJSONObject throws if an entry is not an object. That aborts the whole page,
                // not just that entry.
                JSONObject objItem = array.getJSONObject(i);
                CommentResponse.CommentItem item = new CommentResponse.CommentItem();
                item.setCommentId(objItem.optString("commentid", ""));
                item.setClientType(objItem.optString("clienttype", ""));
                item.setContext(objItem.optString("context", ""));
                item.setInfoTime(objItem.optString("infotime", ""));
                item.setAddress(objItem.optString("address", ""));
                item.setNameImage(objItem.optString("nameimage", ""));
                item.setName(objItem.optString("name", ""));
                item.setGoodNum(objItem.optString("goodnum", ""));
                item.setIsGood(objItem.optString("isgood", ""));
                items.add(item);
            }
            response.setInfolist(items);
        } catch (Exception e) {
            // Any JSON failure leaves parse as an unchecked exception, so the request fails as a
            // whole and no partial list is returned.
            throw new IllegalStateException(e);
        }
        return response;
    }
}
