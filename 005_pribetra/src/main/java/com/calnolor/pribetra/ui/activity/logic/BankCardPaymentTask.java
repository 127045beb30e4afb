package com.calnolor.pribetra.ui.activity.logic;

import com.calnolor.pribetra.domain.ApiResponse;
import com.calnolor.pribetra.util.MessageFactory;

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
            ApiResponse initShortPayResult = activity.dataService.initShortPay(activity.application.getToken(),
                    activity.application.getTokenType(), activity.application
                    .getMerchantNo(), validateCode,
                    activity.payType);

            if (initShortPayResult.hasError()) {
                activity.handler.sendMessage(MessageFactory.create(4163, initShortPayResult.getErrorMessage()));
            } else {
                if (!activity.requesting) {
                    activity.handler.sendMessage(MessageFactory.createFromResponse(4162, initShortPayResult));
                }
            }
        } catch (Exception e) {
            activity.handler.sendMessage(MessageFactory.createFromException(4163, e, ""));
        }
    }
}
