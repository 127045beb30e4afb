package com.brasaren.dialog;

import android.os.CountDownTimer;

/**
 * @Describe 获取验证码计时器
 */
final class CodeCountDownTimer extends CountDownTimer {

    private ForgetPasswordDialog dialog;

    CodeCountDownTimer(ForgetPasswordDialog dialog, long millisInFuture, long countDownInterval) {
        // The constructor arguments are ignored. The timer always runs 60 s with 1 s ticks.
        super(60000, 1000);
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        dialog.getCodeButton.setText("获取验证码");
        dialog.getCodeButton.setClickable(true);
        dialog.countdown = 59;
        this.cancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Shows the current value, then decrements it for the next tick.
        dialog.getCodeButton.setText(dialog.countdown + "s后可以重新获取");
        dialog.countdown--;
    }
}
