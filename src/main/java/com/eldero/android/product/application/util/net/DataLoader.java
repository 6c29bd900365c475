/*
 * Sends GET requests through one shared async HTTP client and reports through ResultCallback,
 * passing back the caller's request code. The result is always a Bundle holding one string under
 * FileConfig.jsonBackTag. A non-empty body goes to onSuccess. An empty body or a failed request
 * goes to onFailure, with the bad-network marker when there is no connection and the server-error
 * marker otherwise.
 */
package com.eldero.android.product.application.util.net;

import android.os.Bundle;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fenghj.android.utilslibrary.NetworkUtils;
import com.eldero.android.product.config.FileConfig;

import org.apache.http.Header;

/**
 *
 * 接口加载
 * */

public class DataLoader {

    /**
     * Created on the first load and reused by every later call.
     */
    private static AsyncHttpClient client;

    /**
     * 加载数据
     * */
    public static void load(String url, final int requestCode, final ResultCallback callback) {
        if(client==null){
            client = new AsyncHttpClient();
        }
        // Apache's client ignores the JVM proxy settings: use them when they are present.
        if (System.getProperty("http.proxyHost") != null) {
            // The proxy is applied again on every call from the current system properties. When
            // only the host is set, port 80 is used.
            client.setProxy(System.getProperty("http.proxyHost"), Integer.parseInt(System.getProperty("http.proxyPort", "80")));
        }
        client.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override //成功回调
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform default charset. An empty body counts as a failure,
                // not a success.
                String body = new String(responseBody);
                Bundle bundle = new Bundle();
                if(TextUtils.isEmpty(body)){
                    bundle.putString(FileConfig.jsonBackTag, FileConfig.serverErrorTag);
                    callback.onFailure(bundle, requestCode);
                }else{
                    bundle.putString(FileConfig.jsonBackTag, body);
                    callback.onSuccess(bundle, requestCode);
                }
            }

            @Override //失败回调
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Bundle bundle = new Bundle();
                // The failure kind depends only on connectivity. The status code and error are not
                // examined.
                if (!NetworkUtils.isConnected()) {
                    bundle.putString(FileConfig.jsonBackTag, FileConfig.badNetworkTag);
                    callback.onFailure(bundle, requestCode);
                }else{
                    bundle.putString(FileConfig.jsonBackTag, FileConfig.serverErrorTag);
                    callback.onFailure(bundle, requestCode);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }
        });
    }
}
