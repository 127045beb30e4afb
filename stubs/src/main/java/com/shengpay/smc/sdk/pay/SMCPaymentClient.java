/*
 * Stand-in for the Shengpay SMC SDK's payment client. There is no Shengpay cashier: performPay prints
 * the order it was handed and answers the callback on the activity's UI thread. It is a billing SDK,
 * so it answers unpaid ("FAILED"); only a test may set paid, which answers "SUCCESS".
 */
package com.shengpay.smc.sdk.pay;

import android.app.Activity;

import com.shengpay.smc.sdk.callback.IDispatcherCallback;
import com.shengpay.smc.sdk.common.enums.Stage;

import org.json.JSONObject;

public class SMCPaymentClient {

    public static boolean paid = false;

    public static void performPay(Activity activity, final IDispatcherCallback callback, JSONObject order, Stage stage) {
        System.out.println("[shengpay] performPay " + stage + " " + order);
        final String result = "{\"status\":\"" + (paid ? "SUCCESS" : "FAILED") + "\",\"orderNo\":\""
                + order.optString("orderNo") + "\"}";
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onFinished(result);
            }
        });
    }
}
