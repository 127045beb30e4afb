/*
 * Static helper that turns text into Base64 AES cipher text; any exception from cipher setup or
 * encryption goes to the caller.
 */
package com.brasaren.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES/ECB/PKCS5Padding, 密钥取 UTF-8 字节补零或截断到 16 字节, 结果 Base64 */
public class AES {

    public static String Encrypt(String data, String key) throws Exception {
        // A 20-byte key keeps its first 16 bytes, and a 5-byte key gets 11 zero bytes appended.
        byte[] raw = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"));
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
