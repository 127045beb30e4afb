package com.calnolor.pribetra.ui.base;

import android.os.Handler;

import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.pribetra.service.MessageUtil;

/**
 * Class - 验证
 */
final class VerifyTask implements Runnable {

	VerifyTask(BaseActivity baseActivity, Handler handler) {
		activity = baseActivity;
		this.handler = handler;
	}

	@Override
	public final void run() {
		try {
			ReturnValue result = activity.api.verify(
					activity.app.getToken(), activity.app.getAgentId(), activity.app.getAgentBillId());
			// Success posts 0x1013 and failure posts 0x1014; an exception also uses 0x1014, as an
			// error message.
			if (!result.hasError())
				handler.sendMessage(MessageUtil.getReturnInfo(
						0x1013, result));
			else
				handler.sendMessage(MessageUtil.getMessage(
						0x1014, result));
		} catch (Exception e) {
			handler.sendMessage(MessageUtil.getMessage(
					0x1014, "验证失败"));
		}
	}

	final BaseActivity activity;
	private final Handler handler;
}
