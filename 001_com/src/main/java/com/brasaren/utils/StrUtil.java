/*
 * Mobile check: exactly 11 digits, starting with 1 and then 3 to 9; null or empty fails.
 */
package com.brasaren.utils;

import android.text.TextUtils;

public class StrUtil {

    /** 11 位, 1 开头的手机号 */
    public static boolean isMobileNo(String mobile) {
        return !TextUtils.isEmpty(mobile) && mobile.matches("^1[3-9]\\d{9}$");
    }
}
