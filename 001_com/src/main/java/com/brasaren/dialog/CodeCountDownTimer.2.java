package com.brasaren.dialog;

import android.os.CountDownTimer;

/**
 * The super call always uses 60000 ms total and 1000 ms ticks, whatever values are passed in.
 */
final class CodeCountDownTimer extends CountDownTimer {
	private RegistDialog dialog;

	CodeCountDownTimer(RegistDialog registDialog, long millisInFuture,
			long countDownInterval) {
		super(60000L, 1000L);
		this.dialog = registDialog;
	}

	@Override
	public void onFinish() {
		this.dialog.getCodeButton.setText("获取验证码");
		this.dialog.getCodeButton.setClickable(true);
		// This resets the label, clickability and counter for the next request.
		this.dialog.countdownSeconds = 59;
		cancel();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// The counter is shown, then decremented, for example 59, then 58 on the next tick.
		this.dialog.getCodeButton.setText(this.dialog.countdownSeconds
				+ "s后可以重新获取");
		this.dialog.countdownSeconds -= 1;
	}
}
