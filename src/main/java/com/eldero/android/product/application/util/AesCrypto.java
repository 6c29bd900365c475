/*
 * Encrypts and decrypts text with AES, using a key string forced to exactly 16 characters and
 * passing the ciphertext as hexadecimal. encrypt and decrypt both run the key through padKey and
 * build the cipher from the bare "AES" name, so mode and padding are the provider's default and
 * match on both sides. encrypt hex-encodes its result with toHexString and lowercases it. decrypt
 * turns the hex back into bytes with hexToBytes, which accepts either case. Both return null
 * instead of throwing when the cipher setup, the hex or the decryption fails.
 */
package com.eldero.android.product.application.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    /**
     * Longer keys are cut to 16 characters and shorter ones filled with NUL characters: for a
     * 10-character key the loop runs j from 9 to 14, adding 6 characters to reach 16.
     */
    public static String padKey(String key) {
        if (key.length() > 16) {
            key = key.substring(0, 16);
        } else if (key.length() < 16)
            for (int j = key.length() - 1; j < 15; j++) {
                key += '\0';
            }
        return key;
    }

    public static String decrypt(String hexString, String Key) {
        Key = padKey(Key);

        if (Key == null)
            return null;
        String key = Key;
        SecretKeySpec secretKeySpec;
        Cipher cipher;
        byte[] bytes;
        try {
            if (Key.length() != 16)
                key = padKey(Key);
            // US-ASCII gives one byte per character, so the 16-character key becomes a 128-bit AES
            // key.
            secretKeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES");

            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            // Malformed hex, such as a non-hex digit, makes parseInt throw; that lands in this
            // catch and returns null.
            bytes = hexToBytes(hexString);
        } catch (Exception e) {
            return null;
        }
        byte[] doFinal = null;
        try {
            // A wrong key or damaged data makes doFinal throw, and the caller gets null rather
            // than an exception.
            doFinal = cipher.doFinal(bytes);
            return new String(doFinal, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }

    }

    public static String encrypt(String content, String Key) {
        Key = padKey(Key);
        if(content == null || Key == null){
            return null;
        }
        String key = Key;
        byte[] byteContent;
        try{
            if (Key.length() != 16)
                key = padKey(Key);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            byteContent = cipher.doFinal(content.getBytes());
            // toHexString returns uppercase, so the result is lowercased here; hexToBytes reads
            // both cases.
            return toHexString(byteContent).toLowerCase();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] hexToBytes(String str) {
        if (str == null)
            return null;
        int n = str.length();
        // Two hex digits make one byte, so odd lengths return null; e.g. "0aff" becomes the bytes
        // 10 and -1.
        if (n % 2 == 1)
            return null;

        byte[] bytes = new byte[n / 2];
        for (int i = 0; i != n / 2; i++) {
            bytes[i] = (byte) Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String toHexString(byte[] b) { //二行制转字符串
        StringBuilder hs = new StringBuilder();
        String stmp;
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF turns negative bytes into 0 to 255, and single digits get a
            // leading zero, e.g. byte 10 gives "0a" and -1 gives "ff".
            stmp = (Integer.toHexString(b[n] & 0XFF));
            if (stmp.length() == 1) {
                hs.append("0").append(stmp);
            } else {
                hs.append(stmp);
            }
        }
        return hs.toString().toUpperCase();
    }
}
