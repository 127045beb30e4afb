/*
 * Produces a stable device identifier: the first non-null raw ID from the providers in
 * DeviceIdProvider.getProviders() is stored in a shared static field, and every caller gets its
 * lowercase MD5 hex digest. The raw value is looked up once per process under the class lock,
 * while the hash is recomputed on each call.
 */
package com.calnolor.pribetra.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 设备信息获取工具类，获取设备UDID
 * 
 */
public class DeviceInfoUtil {

    /**
     * Raw, unhashed ID; volatile so the double-checked lookup sees a value another thread wrote.
     */
    private static volatile String deviceId;

    @SuppressLint("DefaultLocale")
    private static String md5(String string) {
        byte[] hash;
        String result = "";
        try {
            MessageDigest d = MessageDigest.getInstance("MD5");
            d.update(string.getBytes());
            hash = d.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < hash.length; i++) {
                // Masking with 0xFF turns a negative byte into 0-255; e.g. byte 0x0a gives "a",
                // which the case below pads to "0a", so every byte adds exactly two hex
                // characters.
                String str = Integer.toHexString(0xFF & hash[i]);
                switch (str.length()) {
                case 0:
                    hexString.append("00");
                    break;
                case 1:
                    hexString.append("0");
                    hexString.append(str);
                    break;
                default:
                    hexString.append(str);
                    break;
                }
            }
            result = hexString.toString().toLowerCase();
        } catch (NoSuchAlgorithmException nsae) {
            // ignore
        }

        // Empty when MD5 is unavailable.
        return result;
    }

    // 检查是否拥有指定权限，没有则抛出异常
    static void checkPermission(Context context, String permission) {
        // Throws SecurityException instead of returning a flag, so callers that must go on have to
        // catch it.
        if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission " + permission + " is required");
        }
    }

    /**
     * 获取设备唯一标识
     */
    public static String getDeviceIdentifier(Context context) throws DeviceInfoException {
        if (deviceId == null) {
            synchronized (DeviceInfoUtil.class) {
                if (deviceId == null) {
                    // Providers are tried in the given order; the first non-null ID wins and later
                    // ones are not asked.
                    for (DeviceIdProvider provider : DeviceIdProvider.getProviders()) {
                        try {
                            deviceId = provider.getDeviceId(context);
                        } catch (DeviceInfoException e) {
                            // Any provider failure ends the search here, unlike the overload that
                            // takes allowFallback.
                            throw new DeviceInfoException(e);
                        }
                        if (deviceId != null) {
                            return md5(deviceId);
                        }
                    }
                    // Reached only when every provider returned null.
                    throw new DeviceInfoException();
                }
            }
        }
        return md5(deviceId);
    }

    /**
     * 获取设备唯一标识
     * 
     * @param allowFallback
     *            获取失败时是否继续尝试其他标识符，true:继续尝试，false:抛出异常
     */
    public static String getDeviceIdentifier(Context context, boolean allowFallback) throws DeviceInfoException {
        if (deviceId == null) {
            synchronized (DeviceInfoUtil.class) {
                if (deviceId == null) {
                    for (DeviceIdProvider provider : DeviceIdProvider.getProviders()) {
                        try {
                            deviceId = provider.getDeviceId(context);
                        } catch (DeviceInfoException e) {
                            // With allowFallback true the error is swallowed and the loop moves on
                            // to the next provider.
                            if (!allowFallback) {
                                throw new DeviceInfoException(e);
                            }
                        }
                        if (deviceId != null) {
                            return md5(deviceId);
                        }
                    }
                    throw new DeviceInfoException();
                }
            }
        }
        return md5(deviceId);
    }

}
