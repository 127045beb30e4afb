/*
 * Background request that applies for an online-banking payment of orderId using the app's token,
 * token type and merchant number. It posts 4179 with the reply on success or 4180 on failure.
 */
package com.calnolor.pribetra.ui.activity.logic;

import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.pribetra.service.MessageUtil;

final class OnlineBankingPaymentTask implements Runnable {

    /**
     * activity
     */
    final LogicOnLineBankingPaymentActivity activity;
    private final String orderId;

    /**
     * 取得实例
     */
    OnlineBankingPaymentTask(LogicOnLineBankingPaymentActivity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    /**
     * 多线程
     */
    @Override
    public final void run() {
        try {
            ReturnValue payResult = activity.api.applyOnlineBankingPay(activity.app.getToken(),
                    activity.app.getTokenType(), activity.app.getMerchantNo(), orderId);

            if (payResult.hasError()) {
                activity.handler.sendMessage(MessageUtil.getMessage(4180, payResult.getMessage()));
            } else {
                // A successful reply is discarded once the activity is cancelled, so WapActivity
                // is not opened.
                if (!activity.cancelled) {
                    activity.handler.sendMessage(MessageUtil.getReturnInfo(4179, payResult));
                }
            }
        } catch (Exception e) {
            // Exceptions send 4180 with empty text so the progress dialog still closes.
            activity.handler.sendMessage(MessageUtil.getMessage(4180, ""));
        }
    }
}
