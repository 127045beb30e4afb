/*
 * Hashes the UTF-8 bytes of the text and returns "" if the digest cannot be created.
 */
package com.brasaren.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** 32 位小写 MD5 */
public class MD5 {

    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes each byte non-negative, so -1 prints as "ff" and 10 as
                // "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
