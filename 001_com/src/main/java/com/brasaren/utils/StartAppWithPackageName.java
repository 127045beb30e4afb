/*
 * Checks whether a package is installed, and launches its launcher activity, logging and returning
 * when it has none.
 */
package com.brasaren.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class StartAppWithPackageName {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Only whether the lookup succeeds matters; a NameNotFoundException means the package
            // is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 启动该包的入口 Activity */
    public static void doStartApplicationWithPackageName(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            LogUtil.e("BRASAREN", "没有找到应用: " + packageName);
            return;
        }
        // Required when the context is not an activity, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
