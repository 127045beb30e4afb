package com.calnolor.pribetra.ui.base;

import com.calnolor.pribetra.domain.ApiResult;
import com.calnolor.pribetra.util.MessageFactory;

/**
 * Runs the submit call off the UI thread and reports back through the activity's handler; a
 * cancelled activity gets no success message, but errors are still sent.
 */
final class SubmitPaymentTask implements Runnable {
    final BaseActivity activity;

    SubmitPaymentTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            ApiResult result = this.activity.buildApi();
            if(result.isError()) {
                this.activity.handler.sendMessage(MessageFactory.errorMessage(0x1001, result));
            } else if(!this.activity.cancelled) {
                this.activity.handler.sendMessage(MessageFactory.resultMessage(0x1002, result));
            }

        } catch (Exception e) {
            this.activity.handler.sendMessage(MessageFactory.exceptionMessage(0x1001, e, "提交失败!"));
        }
    }
}
