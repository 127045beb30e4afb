/*
 * Stand-in for Tencent Bugly's CrashReport (its init reports to Bugly's servers): it prints the init.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        System.out.println("[bugly] initCrashReport(" + context.getPackageName() + ", " + appId + ", " + isDebug + ")");
    }
}
