/*
 * Sends the card, phone and ID number to the activity's api as an SMS code request, together with
 * the token, agent id and agent bill id from the shared application object.
 * BaseActivity.sendAuthCode hands it to TaskRunner after opening a progress dialog. Every outcome,
 * including an exception, is posted to the handler given to the constructor.
 */
package com.calnolor.pribetra.ui.base;

import android.os.Handler;

import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.pribetra.util.Logger;
import com.calnolor.pribetra.service.MessageUtil;

/**
 * Class - 短信验证信息获取
 */
final class AuthCodeTask implements Runnable {

	/**
	 * The handler is kept so that results reach the caller's own handler rather than the
	 * activity's handler field.
	 */
	AuthCodeTask(BaseActivity context, String cardNo, String phone, String idNo, Handler handler) {
		activity = context;
		this.cardNo = cardNo;
		this.phone = phone;
		this.idNo = idNo;
		this.handler = handler;
	}

	@Override
	public final void run() {
		try {
			Logger.debug("sendAuthorizationCode-authNo:" + activity.app.getAuthNo());
			Logger.debug("sendAuthorizationCode-authNo:" + activity.app.getHyAuthUid());
			ReturnValue result = activity.api.sendAuthCode(activity.app
					.getToken(), activity.app.getAgentId(), activity.app.getAgentBillId(), 
					cardNo, phone, idNo);
			// A success posts 0x1048 and a failure posts 0x1049; an exception also posts 0x1049
			// as an error message.
			if (!result.hasError())
				handler.sendMessage(MessageUtil.getReturnInfo(
						0x1048, result));
			else
				handler.sendMessage(MessageUtil.getMessage(
						0x1049, result));
		} catch (Exception e) {
			handler.sendMessage(MessageUtil.getMessage(
					0x1049, "验证短信发送失败!"));
		}
	}

	final BaseActivity activity;
	private final String phone;
	private final String idNo;
	private final Handler handler;
	private final String cardNo;
}
