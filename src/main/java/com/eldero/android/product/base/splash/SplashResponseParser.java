/*
 * Turns the raw splash answer into a SplashResponse for xUtils. checkResponse accepts every
 * response, and parse reads flag, logintype, overall and the pics array, using empty strings for
 * missing keys. A null, empty or {} body yields null. Any other body yields a response object even
 * if parsing stops partway, keeping the fields already set.
 */
package com.eldero.android.product.base.splash;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class SplashResponseParser implements ResponseParser {
    @Override
    public void checkResponse(UriRequest request) throws Throwable {

    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        SplashResponse splashResponse = new SplashResponse();
        if (result != null && !"".equals(result) && !"{}".equals(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                splashResponse.setFlag(jsonObject.optString("flag", ""));
                splashResponse.setLogintype(jsonObject.optString("logintype", ""));
                splashResponse.setOverall(jsonObject.optString("overall", ""));
                JSONArray jsonArray = jsonObject.optJSONArray("pics");
                List<SplashResponse.SplashPic> picList = new ArrayList<>();
                // If pics is absent the array is null and its length call throws; the catch below
                // then leaves pics unset on the response.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject picJson = jsonArray.optJSONObject(i);
                    SplashResponse.SplashPic splashPic = new SplashResponse.SplashPic();
                    String pic = picJson.optString("pic", "");
                    String text = picJson.optString("text", "");
                    String link = picJson.optString("link", "");
                    // Entries without a pic URL are dropped, so every kept entry has a picture
                    // URL; text and link may still be empty.
                    if (pic != null && !"".equals(pic)) {
                        splashPic.setPic(pic);
                        splashPic.setText(text);
                        splashPic.setLink(link);
                        picList.add(splashPic);
                    }
                }
                splashResponse.setPics(picList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return splashResponse;
        }
        return null;
    }
}
