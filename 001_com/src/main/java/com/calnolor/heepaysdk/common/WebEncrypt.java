package com.calnolor.heepaysdk.common;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Digest and cipher helpers of the web-service protocol.
 */
public class WebEncrypt {

	public static String md5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return toHex(md.digest(str.getBytes("UTF-8")));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Triple DES (ECB, PKCS5 padding) with the key's bytes padded or cut to 24; mode "ToHex16"
	 * returns the cipher text as hexadecimal.
	 */
	public static String Encrypt3Des(String data, String key, String mode) throws Exception {
		byte[] keyBytes = new byte[24];
		byte[] given = key.getBytes("UTF-8");
		System.arraycopy(given, 0, keyBytes, 0, Math.min(given.length, 24));
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DESede"));
		byte[] out = cipher.doFinal(data.getBytes("UTF-8"));
		if ("ToHex16".equals(mode)) {
			return toHex(out);
		}
		return android.util.Base64.encodeToString(out, android.util.Base64.NO_WRAP);
	}

	static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}
}
