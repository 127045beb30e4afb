/*
 * Runs the get-code cooldown: each one-second tick shows the dialog's countdown on the button and
 * decrements it, and finishing unlocks the button, restores its text and resets countdown to 59.
 */
package com.brasaren.ui;

import android.os.CountDownTimer;

final class VerifyCodeTimer extends CountDownTimer {

	private PhoneBindDialogFragment dialog;

	VerifyCodeTimer(PhoneBindDialogFragment dialog, long millisInFuture, long countDownInterval) {
		super(60000, 1000);
		this.dialog = dialog;
	}

	@Override
	public void onFinish() {
		// 停止计时时要做的事情
		dialog.getCodeButton.setClickable(true);
		dialog.getCodeButton.setText("获取验证码");
		dialog.countdown = 59;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		dialog.getCodeButton.setText(dialog.countdown + "s可再获取");
		dialog.countdown--;
	}
}
