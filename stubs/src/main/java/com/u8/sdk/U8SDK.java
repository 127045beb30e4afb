/*
 * Stand-in for the U8SDK channel framework (com.u8.sdk). There is no channel behind it: login gives
 * the device's channel account (kept in memory), pay answers unpaid (only a test may set "paid"), role
 * data is kept, and every lifecycle call it receives is printed and kept in "calls".
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class U8SDK {

    public static final int CODE_INIT_SUCCESS = 1;
    public static final int CODE_PAY_SUCCESS = 10;
    public static final int CODE_PAY_FAIL = 11;

    /** Billing answers unpaid; only test code sets this. */
    public static boolean paid = false;

    private static U8SDK instance;

    /** Lifecycle and channel calls received, by name, in order. */
    public final List<String> calls = new ArrayList<>();
    public UserExtraData extraData;

    private Activity activity;
    private IU8SDKListener listener;
    private String userID;
    private String token;

    public static synchronized U8SDK getInstance() {
        if (instance == null) {
            instance = new U8SDK();
        }
        return instance;
    }

    public void setSDKListener(IU8SDKListener listener) {
        this.listener = listener;
    }

    public void init(Activity activity) {
        this.activity = activity;
        call("init");
        post(new Runnable() {
            public void run() {
                listener.onResult(CODE_INIT_SUCCESS, "init success");
            }
        });
    }

    public void login() {
        call("login");
        if (activity == null) {
            return;
        }
        if (userID == null) {
            // The account id is fixed per app here, not given by a channel: 10000 plus the low 16
            // bits of the package name's hash, so 10000 to 75535, and it is kept for later logins.
            userID = String.valueOf(10000 + (activity.getPackageName().hashCode() & 0xffff));
        }
        token = UUID.randomUUID().toString().replace("-", "");
        final String data = "{\"userID\":\"" + userID + "\",\"username\":\"u8_" + userID + "\",\"token\":\"" + token + "\"}";
        post(new Runnable() {
            public void run() {
                listener.onLoginResult(data);
            }
        });
    }

    public void logout() {
        call("logout");
        if (token == null) {
            return;
        }
        token = null;
        post(new Runnable() {
            public void run() {
                listener.onLogout();
            }
        });
    }

    public void submitExtraData(UserExtraData data) {
        call("submitExtraData " + data);
        extraData = data;
    }

    public void pay(final PayParams params) {
        call("pay " + params.productId + " " + params.price + " order " + params.orderID);
        post(new Runnable() {
            public void run() {
                // Before login or after logout the answer is CODE_PAY_FAIL with "not logged in",
                // whatever paid holds; nothing is ever charged.
                if (token == null) {
                    listener.onPayResult(CODE_PAY_FAIL, "not logged in");
                } else if (paid) {
                    listener.onPayResult(CODE_PAY_SUCCESS, "paid " + params.orderID);
                } else {
                    listener.onPayResult(CODE_PAY_FAIL, "unpaid " + params.orderID);
                }
            }
        });
    }

    public void onStart() { call("onStart"); }
    public void onPause() { call("onPause"); }
    public void onResume() { call("onResume"); }
    public void onNewIntent(Intent intent) { call("onNewIntent"); }
    public void onStop() { call("onStop"); }
    public void onDestroy() { call("onDestroy"); }
    public void onRestart() { call("onRestart"); }
    public void onConfigurationChanged(Configuration newConfig) { call("onConfigurationChanged"); }
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        call("onRequestPermissionResult " + requestCode);
    }

    private void call(String name) {
        calls.add(name);
        System.out.println("[u8] " + name);
    }

    private void post(Runnable r) {
        if (listener != null && activity != null) {
            activity.runOnUiThread(r);
        }
    }
}
