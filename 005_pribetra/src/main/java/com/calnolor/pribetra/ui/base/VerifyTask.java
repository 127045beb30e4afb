package com.calnolor.pribetra.ui.base;

import android.os.Handler;

import com.calnolor.pribetra.domain.ApiResult;
import com.calnolor.pribetra.util.MessageFactory;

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
			ApiResult result = activity.api.verify(
					activity.app.getTokenId(), activity.app.getAgentId(), activity.app.getAgentBillId());
			// Success posts 0x1014 and failure posts 0x1013; an exception also uses 0x1014, as an
			// error message.
			if (result.isSuccess())
				handler.sendMessage(MessageFactory.success(
						0x1014, result));
			else
				handler.sendMessage(MessageFactory.failure(
						0x1013, result));
		} catch (Exception e) {
			handler.sendMessage(MessageFactory.error(
					0x1014, e, "验证失败"));
		}
	}

	final BaseActivity activity;
	private final Handler handler;
}
