/*
 * Runs the activity's buildApi call and posts the outcome to its handler. An error result or any
 * exception produces message 0x1001, and success produces 0x1002.
 */
package com.calnolor.pribetra.ui.base;

import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.pribetra.service.MessageUtil;

final class SubmitPaymentTask implements Runnable {
    final BaseActivity activity;

    SubmitPaymentTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            ReturnValue result = this.activity.buildApi();
            if(result.hasError()) {
                this.activity.handler.sendMessage(MessageUtil.getMessage(0x1001, result));
            } else if(!this.activity.cancelled) {
                this.activity.handler.sendMessage(MessageUtil.getReturnInfo(0x1002, result));
            }

        } catch (Exception e) {
            this.activity.handler.sendMessage(MessageUtil.getMessage(0x1001, "提交失败!"));
        }
    }
}
