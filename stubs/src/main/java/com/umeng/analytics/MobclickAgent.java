/* Stand-in for Umeng's analytics SDK, its online parameters only: each parameter is the system property umeng.<key>. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /** The online parameter named key as the Umeng site sets it; "" when it is not set. */
    public static String getConfigParams(Context context, String key) {
        return System.getProperty("umeng." + key, "");
    }
}
