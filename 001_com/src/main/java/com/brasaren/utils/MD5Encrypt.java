/*
 * Gives the same digest as MD5.encode, but builds it from a hex table and returns null instead of
 * "" on failure.
 */
package com.brasaren.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** 签名用的 MD5, 32 位小写 */
public class MD5Encrypt {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String MD5Encode(String origin) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes(StandardCharsets.UTF_8));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The high nibble and then the low nibble index the table, so 0xAB gives 'a' then
                // 'b'; the mask drops the sign bits of negative bytes.
                out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
                out[i * 2 + 1] = HEX[digest[i] & 0xf];
            }
            return new String(out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
