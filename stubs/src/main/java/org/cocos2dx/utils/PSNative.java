/*
 * Stand-in for quick-cocos2d-x's PSNative (org.cocos2dx.utils), the engine helper that keeps the game
 * Activity for its native dialogs and device calls. Only init is called; it keeps the Activity and
 * prints that it was handed one.
 */
package org.cocos2dx.utils;

import android.app.Activity;

public class PSNative {

    public static Activity mContext = null;

    public static void init(Activity context) {
        mContext = context;
        System.out.println("[cocos] PSNative.init " + context.getClass().getName());
    }
}
