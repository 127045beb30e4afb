/*
 * Submits the authorization details on a TaskRunner thread. It sends the application's token,
 * agent id, agent bill id, hyAuthUid and auth param, the given authUid and new-card flag, and the
 * veriCode, cvv2 and expiryDate that validateInputs stored on the activity, so that validation
 * must run first. Success (0x1002) and API errors (0x1001) go to the activity's handler field,
 * while an exception posts 0x1047 to the handler passed in.
 */
package com.calnolor.pribetra.ui.base;

import android.os.Handler;

import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.pribetra.util.Logger;
import com.calnolor.pribetra.service.MessageUtil;

/**
 * Class - 提交信息
 */
final class SubmitTask implements Runnable {

	SubmitTask(BaseActivity baseActivity, String authUid, boolean b, Handler authInfoHandler) {
		activity = baseActivity;
		this.authUid = authUid;
		isNewCard = b;
		handler = authInfoHandler;
	}

	@Override
	public final void run() {
		try {
			ReturnValue result = activity.api.submitAuthInfo(
					activity.app.getToken(), activity.app.getAgentId(), activity.app.getAgentBillId(), 
					authUid, activity.app.getHyAuthUid(), 
					activity.veriCode, activity.app.getAuthParam(), activity.cvv2, 
					activity.expiryDate, isNewCard);
			Logger.debug("Variable.tokenID:" + activity.app.getToken());
			Logger.debug("Variable.agentBillID:" + activity.app.getAgentBillId());
			Logger.debug("authUid:" + authUid);
			Logger.debug("Variable.hyAuthUid:" + activity.app.getHyAuthUid());
			// The verification code is logged as a fixed mask, never as its value.
			Logger.debug("mVeriCode:" + "******");

			if (!result.hasError())
				activity.handler.sendMessage(MessageUtil.getReturnInfo(
						0x1002, result));
			else
				activity.handler.sendMessage(MessageUtil.getMessage(
						0x1001, result));
		} catch (Exception e) {
			handler.sendMessage(MessageUtil.getMessage(
					0x1047, "提交信息失败!"));
		}
	}

	final BaseActivity activity;
	private final String authUid;
	private final Handler handler;
	private final boolean isNewCard;
}
