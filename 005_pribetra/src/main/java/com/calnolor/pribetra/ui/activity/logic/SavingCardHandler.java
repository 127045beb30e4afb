/*
 * Main-thread handler for the saving-card SMS step that acts on the send result. On failure (4169)
 * it shows the message, stops the countdown, and restores the button label, smsSent and
 * secondsLeft. On success (4168) it marks the code as sent and keeps the button disabled.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.os.Handler;
import android.os.Message;

final class SavingCardHandler extends Handler
{

	SavingCardHandler(LogicSavingCardPaymentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// sending the SMS code failed
			case 4169 :
				activity.progressDialog.dismiss();
				activity.toaster.show(activity.getApplicationContext(), msg.obj.toString());
				activity.setVeriCodeButtonState(true, activity.sendCodeButton);
				// Cancelling the timer stops onTick from overwriting the restored label.
				activity.countDownTimer.cancel();
				activity.sendCodeButton.setText("发送短信");
				activity.smsSent = false;
				activity.secondsLeft = 60;
				return;

			// SMS code sent
			case 4168 :
				activity.progressDialog.dismiss();
				activity.secondsLeft = 60;
				activity.setVeriCodeButtonState(false, activity.sendCodeButton);
				activity.smsSent = true;
				activity.toaster.show(activity.getApplicationContext(), "短信发送成功，请注意查收");
				activity.setVeriCodeButtonState(false, activity.sendCodeButton);
				break;
		}
	}

	final LogicSavingCardPaymentActivity activity;
}
