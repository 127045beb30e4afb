/*
 * Stand-in for the Yunva IM SDK's start-up helper: holds the game's context and the app id the SDK
 * was started with.
 */
package com.yunva.im.sdk.lib;

import android.app.Application;
import android.content.Context;

public class YvLoginInit {

    public static Context context;
    public static String appId;

    public static void initApplicationOnCreate(Application application, String appId) {
        if (context == null) {
            context = application;
        }
        YvLoginInit.appId = appId;
    }
}
