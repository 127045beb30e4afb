/*
 * Sixty-second, one-second-step countdown for the SMS code button. Each tick stores the whole
 * seconds left and shows them on the button. Finishing re-enables the button, clears smsSent and
 * resets secondsLeft to 60.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.os.CountDownTimer;

final class SavingCardCountDownTimer extends CountDownTimer
{

	SavingCardCountDownTimer(LogicSavingCardPaymentActivity activity)
	{
		super(60000L, 1000L);
		this.activity = activity;
	}

	@Override
	public final void onFinish()
	{
		activity.smsSent = false;
		activity.secondsLeft = 60;
		activity.setVeriCodeButtonState(true, activity.sendCodeButton);
		activity.sendCodeButton.setText("重新发送");
	}

	@Override
	public final void onTick(long millisUntilFinished)
	{
		activity.secondsLeft = (int) (millisUntilFinished / 1000L);
		activity.sendCodeButton.setText((new StringBuilder(String.valueOf(activity.secondsLeft))).append("秒后可重新发送")
				.toString());
	}

	final LogicSavingCardPaymentActivity activity;
}
