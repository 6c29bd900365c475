package com.eldero.android.product.base.praise;

/**
 * Answer of a praise request or a count query: onSuccess or onFailure, then onComplete.
 */
public interface PraiseCallback {

    void onSuccess(PraiseResult result);

    void onFailure(String msg);

    void onComplete();
}
