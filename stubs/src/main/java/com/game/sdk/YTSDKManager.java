/*
 * Stand-in for the YT channel SDK (sign-in, payment and float view of the Weidu channel). Sign-in and
 * billing are not rebuilt: showLogin signs the device's player in at once with an id made from the
 * app's package, showPay answers unpaid, and each call is printed.
 */
package com.game.sdk;

import android.app.Activity;

import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentErrorMsg;

public class YTSDKManager {
    private static YTSDKManager instance;
    public boolean floatViewShown;

    public static YTSDKManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new YTSDKManager();
        }
        return instance;
    }

    public void showLogin(Activity activity, boolean isShowQuikLogin, OnLoginListener listener) {
        LogincallBack back = new LogincallBack();
        back.mem_id = "yt" + Math.abs(activity.getPackageName().hashCode());
        back.user_token = Integer.toHexString((back.mem_id + System.currentTimeMillis()).hashCode());
        System.out.println("[ytsdk] login " + back.mem_id);
        listener.loginSuccess(back);
    }

    public void showPay(Activity activity, String roleid, String money, String serverid, String productname,
            String productdesc, String attach, String callbackUrl, OnPaymentListener listener) {
        System.out.println("[ytsdk] pay " + money + " for " + productname + " by " + roleid);
        PaymentErrorMsg error = new PaymentErrorMsg();
        error.code = -1;
        error.money = Double.parseDouble(money);
        error.msg = "unpaid";
        listener.paymentError(error);
    }

    public void showFloatView() {
        floatViewShown = true;
        System.out.println("[ytsdk] float view shown");
    }

    public void removeFloatView() {
        floatViewShown = false;
        System.out.println("[ytsdk] float view removed");
    }

    public void recycle() {
        System.out.println("[ytsdk] recycle");
        instance = null;
    }
}
