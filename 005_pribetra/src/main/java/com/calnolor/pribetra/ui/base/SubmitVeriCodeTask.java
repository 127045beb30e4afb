/*
 * Submits the SMS code that submitVeriCode stored in activity.veriCode, along with the bank id,
 * phone, ID number and the boolean flag passed as isNewCard, plus the application's token and
 * agent ids. Success (0x1002) and API errors (0x1001) go to the activity's handler field. An
 * exception posts 0x1001 to the handler passed in.
 */
package com.calnolor.pribetra.ui.base;

import android.os.Handler;

import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.pribetra.service.MessageUtil;

/**
 * Class - 提交短信验证码
 */
final class SubmitVeriCodeTask implements Runnable {

	SubmitVeriCodeTask(BaseActivity baseActivity, String bankId, String phone, String idNo, boolean b, Handler handler) {
		activity = baseActivity;
		this.bankId = bankId;
		this.phone = phone;
		this.idNo = idNo;
		needVeriCode = b;
		this.handler = handler;
	}

	@Override
	public final void run() {
		try {
			ReturnValue result = activity.api.submitVeriCode(
					activity.app.getToken(), activity.app
							.getAgentId(), activity.app.getAgentBillId(), bankId,
					activity.veriCode, phone, idNo, needVeriCode);
			if (!result.hasError())
				activity.handler.sendMessage(MessageUtil.getReturnInfo(
						0x1002, result));
			else
				activity.handler.sendMessage(MessageUtil.getMessage(
						0x1001, result));
		} catch (Exception e) {
			handler.sendMessage(MessageUtil.getMessage(
					0x1001, "提交信息失败!"));
		}
	}

	final BaseActivity activity;
	private final String bankId;
	private final String phone;
	private final String idNo;
	private final boolean needVeriCode;
	private final Handler handler;
}
