/*
 * Reacts to SMS sending replies on the credit-card payment screen. 4168 marks the code as sent and
 * keeps submitButton disabled, and 4169 toasts the error and returns the button, timer and flags
 * to their idle values.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.os.Handler;
import android.os.Message;

final class CreditCardPaymentHandler extends Handler {

	/**
	 * activity
	 */
	final LogicCreditCardPaymentActivity activity;

	/**
	 * 构造
	 */
	CreditCardPaymentHandler(LogicCreditCardPaymentActivity activity) {
		this.activity = activity;
	}

	/**
	 * 获取消息
	 */
	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		// 短信发送成功
		case 4168:
			activity.progressDialog.dismiss();
			activity.secondsLeft = 60;
			activity.setVeriCodeButtonState(false, activity.submitButton);
			activity.smsSent = true;
			activity.toaster.show(activity.getApplicationContext(),
					"短信发送成功，请注意查收");
			activity.setVeriCodeButtonState(false, activity.submitButton);
			break;
		// 失败，显示错误信息
		case 4169:
			activity.progressDialog.dismiss();
			activity.toaster.show(activity.getApplicationContext(),msg.obj.toString());
			activity.setVeriCodeButtonState(true, activity.submitButton);

			// Stopping the timer before clearing the text keeps onTick from writing the countdown
			// back onto submitButton.
			activity.countDownTimer.cancel();
			activity.submitButton.setText("");
			activity.smsSent = false;
			activity.secondsLeft = 60;
			break;
		default:
			break;
		}
	}
}
