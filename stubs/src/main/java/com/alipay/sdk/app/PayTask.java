/*
 * Stand-in for the Alipay SDK's PayTask: pay(orderInfo) and pay(orderInfo, showLoading) print and keep the order and
 * return the result string "resultStatus={..};memo={..};result={..}". It is a billing SDK, so it answers unpaid (6001, the
 * user left the payment); only a test may set paid, which answers 9000.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PayTask {

    public static boolean paid = false;
    /** Every order string handed to pay(). */
    public static final List<String> orders = new ArrayList<>();

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        orders.add(orderInfo);
        System.out.println("[alipay] pay " + orderInfo);
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    public String pay(String orderInfo, boolean showLoading) {
        return pay(orderInfo);
    }
}
