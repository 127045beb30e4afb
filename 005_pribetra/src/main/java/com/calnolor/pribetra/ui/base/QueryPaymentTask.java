/*
 * Asks the server, through api.queryPayment, for the SMS step of paying with a bound savings card,
 * using the app's token, agent id and bill id plus the order id. A result without error goes to
 * the handler as 0x1048; an error result or an exception goes as 0x1049.
 */
package com.calnolor.pribetra.ui.base;

import android.os.Handler;

import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.pribetra.service.MessageUtil;

/**
 * Class - 已绑定储蓄卡的短信验证信息获取
 */
final class QueryPaymentTask implements Runnable {

	QueryPaymentTask(BaseActivity context, String orderId, Handler handler) {
		activity = context;
		this.orderId = orderId;
		this.handler = handler;
	}

	@Override
	public final void run() {
		try {
			ReturnValue result = activity.api.queryPayment(activity.app
					.getToken(), activity.app.getAgentId(), activity.app.getAgentBillId(),
					orderId);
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
	private final String orderId;
	private final Handler handler;
}
