/*
 * Stand-in for the ipaynow payment plugin (WeChat pay): pay(activity, order) prints the order and
 * answers unpaid at once, through the activity's onActivityResult with respCode "02" (cancelled)
 * and respMsg. Only a test may answer paid, by setting respCode to "00".
 */
package com.ipaynow.plugin.api;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Method;

public class IpaynowPlugin {

    /** Answer of the next pay call; tests may set "00". */
    public static String respCode = "02";

    public static void pay(Activity activity, String order) {
        System.out.println("[IpaynowPlugin] pay " + order);
        Intent data = new Intent();
        data.putExtra("respCode", respCode);
        data.putExtra("respMsg", "00".equals(respCode) ? "支付成功" : "用户取消");
        try {
            Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(activity, 0, Activity.RESULT_OK, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
