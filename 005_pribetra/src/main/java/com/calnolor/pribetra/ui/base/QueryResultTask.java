/*
 * Background job that waits five seconds, queries the payment result for one order with the app's
 * token, and posts the outcome to the activity's handler: message 4105 when the result has an
 * error, 4112 otherwise. Any exception opens the payment result screen instead.
 */
package com.calnolor.pribetra.ui.base;

import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.pribetra.ui.activity.PaymentResultActivity;
import com.calnolor.pribetra.service.MessageUtil;

final class QueryResultTask implements Runnable {
    final BaseActivity activity;
    private final long orderId;

    QueryResultTask(BaseActivity activity, long orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public final void run() {
        try {
            // wait before querying the result
            Thread.sleep(5000L);
            ReturnValue result = this.activity.api.queryPaymentResult(this.activity.app.getToken(), this.orderId);
            if(result.hasError()) {
                this.activity.handler.sendMessage(MessageUtil.getReturnInfo(4105, result));
            } else {
                this.activity.handler.sendMessage(MessageUtil.getReturnInfo(4112, result));
            }
        } catch (Exception e) {
            // Also catches an InterruptedException thrown by the sleep, so an interrupted wait
            // opens the result screen without querying.
            this.activity.openActivity(PaymentResultActivity.class);
        }
    }
}
