/*
 * Delegates directly to xUtils MD5.md5, with nothing added before or after.
 */
package com.eldero.android.product.application.util;

import org.xutils.common.util.MD5;

/**
 * 接口签名：对签名串（appKey + pushAppKey + time）取 MD5，小写十六进制
 */
public class SignUtils {

    public static String sign(String content) {
        return MD5.md5(content);
    }
}
