/*
 * Runs a one-minute, one-second-step countdown for the saving-card binding screen's send-code
 * button. Ticks show the remaining seconds on the button, and finishing clears smsSent, puts
 * secondsLeft back to 60 and enables the button again.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.os.CountDownTimer;

final class BindingSavingCardCountdown extends CountDownTimer {

    /**
     * activity
     */
    final LogicBindingSavingCardActivity activity;

    /**
     * 构造
     */
    BindingSavingCardCountdown(LogicBindingSavingCardActivity activity) {
        super(60000L, 1000L);
        this.activity = activity;
    }

    /**
     * 倒计时结束
     */
    @Override
    public final void onFinish() {
        // 点击发送
        activity.smsSent = false;
        // These are the same idle values that BindingSavingCardHandler sets on its failure codes.
        activity.secondsLeft = 60;
        activity.setVeriCodeButtonState(true, activity.sendCodeButton);
        activity.sendCodeButton.setText("");
    }

    /**
     * 每秒倒计时
     */
    @Override
    public final void onTick(long millisUntilFinished) {
        // 显示倒计时
        activity.secondsLeft = (int) (millisUntilFinished / 1000L);
        // For example, 7999 ms remaining becomes 7 and is shown as "7秒后可重新发送".
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(activity.secondsLeft));
        stringBuilder.append("秒后可重新发送");
        activity.sendCodeButton.setText(stringBuilder.toString());
    }

}
