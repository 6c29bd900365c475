/*
 * Turns the raw response text into IndexFrameData with a default Gson, whatever result type the
 * request asks for.
 */
package com.eldero.android.product.base.indexFrame.mvp;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class IndexFrameResponseParser implements ResponseParser {
    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {

        return new Gson().fromJson(result, IndexFrameData.class);
    }

    /**
     * Does no status check, so every response goes on to parse.
     */
    @Override
    public void checkResponse(UriRequest request) throws Throwable {

    }
}
