/*
 * Acts as a one-shot delay of about a second, after which onFinish submits a PaymentResultRunnable
 * to TaskRunner.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.os.CountDownTimer;

import com.calnolor.pribetra.util.TaskRunner;

final class PaymentResultCountdown extends CountDownTimer {

    /**
     * activity
     */
    final LogicPaymentResultActivity activity;

    /**
     * 构造
     */
    PaymentResultCountdown(LogicPaymentResultActivity activity) {
        // Total and interval are both 1000 ms, so the work happens in onFinish and the empty
        // onTick does nothing.
        super(1000L, 1000L);
        this.activity = activity;
    }

    /**
     * 倒计时结束
     */
    @Override
    public final void onFinish() {
        TaskRunner.execute(new PaymentResultRunnable(activity));
    }

    /**
     * 每秒倒计时
     */
    @Override
    public final void onTick(long millisUntilFinished) {
    }

}
