package com.calnolor.pribetra.ui.activity.logic;

import android.os.Handler;
import android.os.Message;

import com.calnolor.pribetra.domain.PayOrderInfo;

final class MainActivityHandler extends Handler {

    /**
     * activity
     */
    final LogicMainActivity activity;

    MainActivityHandler(LogicMainActivity activity) {
        this.activity = activity;
    }

    /**
     * 4179: the WeChat order (its token holds the plugin's order text) is kept as the order whose
     * result the plugin's answer sends, and goes to the ipaynow plugin;
     * 4180: the error text is shown.
     */
    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 4179:
                activity.payOrder = (PayOrderInfo) msg.obj;
                activity.startIpaynowPay(activity.payOrder.getToken());
                break;
            case 4180:
                activity.toaster.show(activity.getApplicationContext(), String.valueOf(msg.obj));
                break;
            default:
                break;
        }
    }
}
