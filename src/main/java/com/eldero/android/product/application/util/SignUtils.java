package com.eldero.android.product.application.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 接口签名：对签名串（appKey + pushAppKey + time）取 MD5，小写十六进制
 */
public class SignUtils {

    public static String sign(String content) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                int intVal = b & 0xff;
                if (intVal < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(intVal));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
