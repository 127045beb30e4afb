/*
 * Receives message 4151, writes the result's pay type as the status of the app's current payment
 * info, and has LogicPaymentResultActivity show that status. Other codes are ignored.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.os.Handler;
import android.os.Message;

import com.calnolor.pribetra.domain.PaymentResultInfo;

final class PaymentResultHandler extends Handler {

    /**
     * activity
     */
    final LogicPaymentResultActivity activity;

    /**
     * 构造
     */
    PaymentResultHandler(LogicPaymentResultActivity activity) {
        this.activity = activity;
    }

    /**
     * 接收信息
     */
    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 4151:
                PaymentResultInfo result = (PaymentResultInfo) msg.obj;
                // The status is saved before showStatus so the stored payment info matches what
                // the screen shows.
                activity.app.getPaymentInfo().setStatus(result.getPayType());
                LogicPaymentResultActivity.showStatus(activity, result.getPayType());
                break;

            default:
                break;
        }

    }

}
