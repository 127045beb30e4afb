/*
 * Applies SMS-related replies on the saving-card binding screen, and every case first dismisses
 * progressDialog. The two failure codes, 4167 and 4169, toast msg.obj, stop countDownTimer and
 * reset smsSent, secondsLeft and the button to the values the countdown's finish step uses. 4168
 * records that a code was sent. 4166 stores the remark and then either prompts for the SMS or goes
 * straight to queryOrder.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.os.Handler;
import android.os.Message;

import com.calnolor.pribetra.domain.SmsResult;
import com.calnolor.pribetra.util.Logger;

final class BindingSavingCardHandler extends Handler {

	/**
	 * activity
	 */
	final LogicBindingSavingCardActivity activity;

	/**
	 * 构造
	 */
	BindingSavingCardHandler(LogicBindingSavingCardActivity activity) {
		this.activity = activity;
	}

	/**
	 * 获取消息
	 */
	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		// 失败，显示错误信息
		case 4167:
			activity.progressDialog.dismiss();
			activity.toaster.show(activity.getApplicationContext(),
					msg.obj.toString());
			Logger.log("msg.obj.toString():" + msg.obj.toString());
			activity.setVeriCodeButtonState(true, activity.sendCodeButton);

			// Cancelling the timer stops later ticks from writing the countdown back over the
			// cleared button text.
			activity.countDownTimer.cancel();
			activity.sendCodeButton.setText("");

			activity.smsSent = false;
			activity.secondsLeft = 60;
			break;
		// 短信发送结果
		case 4166:
			activity.progressDialog.dismiss();
			SmsResult info = (SmsResult) msg.obj;
			// The remark is saved in app first because the direct-pay branch below reads it back
			// from there.
			activity.app.setRemark(info.getRemark());
			Logger.log("Variable.hyAuthUid:" + info.getRemark());
			Logger.log("info.getIsDirectPayPage():" + info.getDirectPayPage());
			activity.directPayPage = info.getDirectPayPage();
			// A directPayPage of 0 means the user still enters the SMS code; any other value skips
			// that step and queries the order using this handler.
			if (activity.directPayPage == 0) {
				activity.toaster.show(activity.getApplicationContext(),
						"短信发送成功，请注意查收");
				activity.setVeriCodeButtonState(false, activity.sendCodeButton);
			} else {
				activity.queryOrder(this,activity.app.getRemark());
			}
			break;
		// 失败，显示错误信息
		case 4169:
			activity.progressDialog.dismiss();
			activity.toaster.show(activity.getApplicationContext(),
					msg.obj.toString());
			activity.setVeriCodeButtonState(true, activity.sendCodeButton);
			activity.countDownTimer.cancel();
			activity.sendCodeButton.setText("");

			activity.smsSent = false;
			activity.secondsLeft = 60;
			break;
		// 发送短信成功
		case 4168:
			activity.progressDialog.dismiss();
			activity.secondsLeft = 60;
			activity.setVeriCodeButtonState(false, activity.sendCodeButton);
			// smsSent stays true until the countdown finishes or a failure code resets it.
			activity.smsSent = true;
            activity.toaster.show(activity.getApplicationContext(),
                    "短信发送成功，请注意查收");
            activity.setVeriCodeButtonState(false, activity.sendCodeButton);
			break;
		default:
			break;
		}
	}
}
