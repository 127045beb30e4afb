/*
 * Counts down 60 seconds in 1-second ticks on the credit-card payment screen, writing the seconds
 * left into the send-code button label. When it finishes it clears smsSent, resets secondsLeft to
 * 60 and enables the button again with a new label.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.os.CountDownTimer;

final class CreditCardCountDownTimer extends CountDownTimer {

    CreditCardCountDownTimer(LogicCreditCardPaymentActivity activity) {
        super(60000L, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        activity.smsSent = false;
        activity.secondsLeft = 60;
        activity.setVeriCodeButtonState(true, activity.sendCodeButton);
        activity.sendCodeButton.setText("\u91CD\u65B0\u53D1\u9001");
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division truncates the value, so 42,500 ms left gives 42.
        activity.secondsLeft = (int) (millisUntilFinished / 1000L);
        activity.sendCodeButton.setText((new StringBuilder(String.valueOf(activity.secondsLeft))).append("\u79D2\u540E\u53EF\u91CD\u65B0\u53D1\u9001").toString());
    }

    final LogicCreditCardPaymentActivity activity;
}
