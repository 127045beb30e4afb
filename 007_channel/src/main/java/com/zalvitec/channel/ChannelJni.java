/*
 * Answers channel and configuration queries with fixed values, plus one live reading of device
 * memory use. The channel string is taken from Sprites, and a null or empty value comes back as
 * "". The DataEye channel falls back to "AndroidTest" whenever the platform name is empty, and the
 * platform method here always returns "".
 */
package com.zalvitec.channel;

import android.app.ActivityManager;
import android.content.Context;

import com.zalvitec.kenan.Sprites;

public class ChannelJni {
    private static int SDK_getAvailMemoryUsedPercent() {
        // Sprites.sprites serves as the Context for reaching the activity service.
        ActivityManager activityManager = (ActivityManager) Sprites.sprites.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem;
        // Used share is 100 minus the free share: 1024 MB free of 4096 MB gives 100 - 25 = 75. The
        // int cast drops any fraction, so 74.9 becomes 74.
        double useP = (100 - (double) availableMegs / mi.totalMem * 100);
        return (int) useP;
    }

    public static boolean SDK_isPayQueryOrder() {
        return false;
    }

    public static boolean SDK_isUsePayByJson() {
        return true;
    }

    // 渠道名 ， 直接返回改渠道号
    public static String SDK_getChannelStr() {
        String version = Sprites.getChannelStr();
        if (version == null || version.length() == 0) {
            return "";
        }
        return version;
    }

    // 渠道名 ， 平台名为空时返回 AndroidTest
    public  static String SDK_getDataEyeChannel(){
        String platform= SDK_getPlatformName();
        // An empty name, whether the same literal or an equal string, is replaced, so this returns
        // "AndroidTest" today.
        if (platform == "" || platform.equals("")){
            platform = "AndroidTest";
        }
        return  platform;
    }

    // 平台名
    public  static String SDK_getPlatformName(){
        return "";
    }

    // 渠道号，直接返回改渠道号
    public static String SDK_getChannel() {
        return "2999999";
    }

    // 登陆配置文件
    public static String SDK_getLoginBgConfig() {
        return "[{\"name\":\"ui/login/login_bg.jpg\",\"protocolRed\":255,\"protocolBlue\":255,\"protocolGreen\":255}]";
    }

    // packbackName
    public static String SDK_getPackbackName() {
        return "com/zalvitec/kenan/Sprites";
    }
}
