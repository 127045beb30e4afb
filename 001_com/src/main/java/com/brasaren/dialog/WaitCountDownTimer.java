/*
 * Runs a single 3-second wait for a WaitProgressDialog, with the tick interval equal to the full
 * length. On finish it works with the dialog's active flag in the same way as dismiss2. If
 * dismiss2 has already cleared the flag, the dialog closes now and the timeout callback fires at
 * most once. Otherwise the flag is cleared so that the later dismiss2 closes the dialog.
 */
package com.brasaren.dialog;

import android.os.CountDownTimer;

/**
 * @Describe 定时器
 */
final class WaitCountDownTimer extends CountDownTimer {

    private WaitProgressDialog dialog;

    WaitCountDownTimer(WaitProgressDialog dialog, long millisInFuture, long countDownInterval) {
        super(3000, 3000);
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        if (!dialog.active) {
            if (dialog.shouldNotify) {
                dialog.shouldNotify = false;
                WaitProgressDialog.callback.onWaitTimeout(dialog.activity);//接口类调用回调
            }
            dialog.refresh(dialog.activity);
        }
        dialog.active = false;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // nothing to do
    }


}
