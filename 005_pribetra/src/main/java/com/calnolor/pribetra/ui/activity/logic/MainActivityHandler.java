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
     * 4179: the WeChat order (its token holds the plugin's order text) goes to the ipaynow plugin;
     * 4180: the error text is shown.
     */
    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 4179:
                activity.startIpaynowPay(((PayOrderInfo) msg.obj).getToken());
                break;
            case 4180:
                activity.toaster.show(activity.getApplicationContext(), (CharSequence) String.valueOf(msg.obj));
                break;
            default:
                break;
        }
    }
}
