/*
 * Background job that starts a short pay using the app's token, agent id and agent bill id, plus
 * the given authUid and the activity's cardType. On success it posts 4162 with the response to
 * bankHandler, unless the activity is cancelled. Otherwise it posts 4163 with a message.
 */
package com.calnolor.pribetra.ui.activity.logic;

import com.calnolor.pribetra.util.Logger;
import com.calnolor.pribetra.service.MessageUtil;
import com.calnolor.heepaysdk.common.ReturnValue;

final class SelectBankSubmitRequest
	implements Runnable
{

	SelectBankSubmitRequest(LogicSelectBankActivity activity, String authUid)
	{
		this.activity = activity;
		this.authUid = authUid;
	}

	@Override
	public final void run()
	{
		try
		{
			Logger.debug((new StringBuilder()).append("authUid:")
					.append(authUid)
					.toString());
			ReturnValue response = activity.api.initShortPay(activity.app.getToken(), activity.app.getAgentId(),
					activity.app.getAgentBillId(), authUid, activity.cardType);
			if (response.hasError())
			{
				// Unlike the success path, the error path sends only the response's message text,
				// not the whole response.
				activity.bankHandler.sendMessage(MessageUtil.getMessage(4163, response.getMessage()));
			} else if (!activity.cancelled)
			{
				activity.bankHandler.sendMessage(MessageUtil.getReturnInfo(4162, response));
			}
		} catch (Exception e)
		{
			activity.bankHandler.sendMessage(MessageUtil.getMessage(4163, "提交失败!"));
		}
		return;
	}

	final LogicSelectBankActivity activity;
	private final String authUid;
}
