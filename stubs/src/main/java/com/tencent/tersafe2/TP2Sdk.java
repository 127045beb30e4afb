/*
 * Stand-in for the TP2 anti-cheat SDK's TP2Sdk (Tencent's mobile game security). It keeps the key and the
 * user the game reports and prints each call as "[tp2] ...";
 * calls answer 0, or -1 before initEx.
 */
package com.tencent.tersafe2;

public class TP2Sdk {

    private static String appKey;
    private static String user;

    public static int initEx(int gameId, String key) {
        appKey = key;
        System.out.println("[tp2] initEx(" + gameId + ", " + key + ")");
        return 0;
    }

    public static int onUserLogin(int accountType, int worldId, String openId, String roleId) {
        int code = appKey == null ? -1 : 0;
        if (code == 0) {
            user = openId + "/" + roleId;
        }
        System.out.println("[tp2] onUserLogin(" + accountType + ", " + worldId + ", " + openId + ", " + roleId + ") -> " + code);
        return code;
    }

    public static int onAppPause() {
        int code = appKey == null ? -1 : 0;
        System.out.println("[tp2] onAppPause() user " + user + " -> " + code);
        return code;
    }

    public static int onAppResume() {
        int code = appKey == null ? -1 : 0;
        System.out.println("[tp2] onAppResume() user " + user + " -> " + code);
        return code;
    }
}
