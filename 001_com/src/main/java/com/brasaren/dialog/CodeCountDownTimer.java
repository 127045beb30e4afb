/*
 * Counts down the wait before a verification code can be requested again, for either a
 * password-reset dialog or a registration dialog. It writes the remaining seconds into that
 * dialog's button and counter. When it finishes it re-enables the button and sets the counter back
 * to 59. The registration dialog is checked first in both callbacks, so the password-reset dialog
 * is used only when no registration dialog was given.
 */
package com.brasaren.dialog;

import android.os.CountDownTimer;

/**
 * @Describe 获取验证码计时器
 */
final class CodeCountDownTimer extends CountDownTimer {

    private ForgetPasswordDialog dialog;
    private RegistDialog registDialog;

    CodeCountDownTimer(ForgetPasswordDialog dialog, long millisInFuture, long countDownInterval) {
        // Runs for 60 seconds with one tick per second.
        super(60000, 1000);
        this.dialog = dialog;
    }

    CodeCountDownTimer(RegistDialog registDialog, long millisInFuture, long countDownInterval) {
        super(60000L, 1000L);
        this.registDialog = registDialog;
    }

    @Override
    public void onFinish() {
        if (registDialog != null) {
            registDialog.getCodeButton.setText("获取验证码");
            registDialog.getCodeButton.setClickable(true);
            registDialog.countdownSeconds = 59;
            this.cancel();
            return;
        }
        dialog.getCodeButton.setText("获取验证码");
        dialog.getCodeButton.setClickable(true);
        dialog.countdown = 59;
        this.cancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (registDialog != null) {
            // Shows the counter first and then decrements it, so with the counter at 59 the first
            // tick reads "59s" and each later tick reads one less.
            registDialog.getCodeButton.setText(registDialog.countdownSeconds + "s后可以重新获取");
            registDialog.countdownSeconds -= 1;
            return;
        }
        dialog.getCodeButton.setText(dialog.countdown + "s后可以重新获取");
        dialog.countdown--;
    }
}
