/*
 * Date formatting and parsing in the Chinese locale, with a new SimpleDateFormat for each call, so
 * calls from different threads share no formatter.
 */
package com.brasaren.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatDate(Date date, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    /** 时间字符串按 format 解析, 返回秒数; 解析失败返回 "" */
    public static String date2TimeStamp(String dateStr, String format) {
        try {
            // Dividing milliseconds by 1000 truncates, so 1699 ms gives "1".
            return String.valueOf(new SimpleDateFormat(format, Locale.CHINA).parse(dateStr).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
