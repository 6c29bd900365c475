/*
 * DataLoader reports each request's result Bundle and request code through one of these two
 * methods.
 */
package com.eldero.android.product.application.util.net;

import android.os.Bundle;

/**
 * 回调接口
 * */

public interface ResultCallback {

    void onSuccess(Bundle bundle,int requestCode);

    void onFailure(Bundle bundle,int requestCode);
}
