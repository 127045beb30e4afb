package com.calnolor.pribetra.ui.activity.logic;

import com.calnolor.pribetra.domain.ApiResponse;
import com.calnolor.pribetra.util.MessageFactory;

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
            ApiResponse payResult = activity.dataService.applyOnlineBankingPay(activity.application.getToken(),
                    activity.application.getTokenType(), activity.application.getMerchantNo(), orderId);

            if (payResult.hasError()) {
                activity.handler.sendMessage(MessageFactory.create(4180, payResult.getErrorMessage()));
            } else {
                if (!activity.requesting) {
                    activity.handler.sendMessage(MessageFactory.createFromResponse(4179, payResult));
                }
            }
        } catch (Exception e) {
            activity.handler.sendMessage(MessageFactory.createFromException(4180, e, ""));
        }
    }
}
