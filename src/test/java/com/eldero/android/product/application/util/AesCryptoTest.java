/*
 * Tests AesCrypto: encrypt gives lower-case hex that decrypt reverses whatever the hex case,
 * padKey fixes keys at sixteen characters, and decrypt returns null on bad hex or a wrong key.
 */
package com.eldero.android.product.application.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The login server's params and data travel as AES/ECB hex under the app's key (UserAccountService). */
public class AesCryptoTest {

    @Test
    public void roundTripWithTheAppKeyGivesLowerCaseHex() {
        String params = "{\"loginname\":\"张三\",\"loginpass\":\"secret\"}";
        String hex = AesCrypto.encrypt(params, "");
        assertTrue(hex, hex.matches("[0-9a-f]+"));
        // Each 16-byte AES block is 32 hex digits, so the output length is a multiple of 32.
        assertEquals(0, hex.length() % 32);
        assertEquals(params, AesCrypto.decrypt(hex, ""));
        assertEquals(params, AesCrypto.decrypt(hex.toUpperCase(), ""));
    }

    @Test
    public void keysArePaddedOrCutToSixteenCharacters() {
        assertEquals(16, AesCrypto.padKey("").length());
        // "abc" keeps its 3 characters and gets 13 NUL characters, 16 in all.
        assertEquals("abc\0\0\0\0\0\0\0\0\0\0\0\0\0", AesCrypto.padKey("abc"));
        assertEquals("0123456789abcdef", AesCrypto.padKey("0123456789abcdefXYZ"));
        // Only the first 16 characters of a key count, so both keys give the same ciphertext.
        assertEquals(AesCrypto.encrypt("x", "0123456789abcdef"), AesCrypto.encrypt("x", "0123456789abcdefXYZ"));
        assertNotEquals(AesCrypto.encrypt("x", "key1"), AesCrypto.encrypt("x", "key2"));
    }

    @Test
    public void badHexOrWrongKeyDecryptsToNull() {
        // "abc" has an odd number of hex digits and cannot form whole bytes.
        assertNull(AesCrypto.decrypt("abc", ""));
        assertNull(AesCrypto.decrypt(AesCrypto.encrypt("hello world", "right"), "wrong"));
    }
}
