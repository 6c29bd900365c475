/*
 * Single-method callback that reports a status string together with a background flag.
 */
package com.eldero.android.product.base.util;

public interface StatusCallback {
    void callBack(boolean background, String status);
}
