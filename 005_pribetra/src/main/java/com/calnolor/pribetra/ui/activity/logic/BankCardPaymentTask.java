/*
 * Background job that asks the API to initialise a quick payment. It passes the session token,
 * token type, merchant number, the given validateCode and the activity's payType, then reports the
 * outcome to messageHandler as 4162 on success or 4163 on failure.
 */
package com.calnolor.pribetra.ui.activity.logic;

import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.pribetra.service.MessageUtil;

final class BankCardPaymentTask implements Runnable {

    /**
     * activity
     */
    final LogicBankCardPaymentActivity activity;
    private final String validateCode;

    /**
     * 取得实例
     */
    BankCardPaymentTask(LogicBankCardPaymentActivity activity,String validateCode) {
        this.activity = activity;
        this.validateCode = validateCode;
    }

    /**
     * 多线程
     */
    @Override
    public final void run() {
        try {
            ReturnValue initShortPayResult = activity.api.initShortPay(activity.app.getToken(),
                    activity.app.getTokenType(), activity.app
                    .getMerchantNo(), validateCode,
                    activity.payType);

            if (initShortPayResult.hasError()) {
                activity.messageHandler.sendMessage(MessageUtil.getMessage(4163, initShortPayResult.getMessage()));
            } else {
                // A success reply is dropped once the user has cancelled, but failures are still
                // posted so the progress dialog gets dismissed.
                if (!activity.cancelled) {
                    activity.messageHandler.sendMessage(MessageUtil.getReturnInfo(4162, initShortPayResult));
                }
            }
        } catch (Exception e) {
            // Any exception becomes a 4163 with empty text, so the screen still closes its dialog.
            activity.messageHandler.sendMessage(MessageUtil.getMessage(4163, ""));
        }
    }
}
