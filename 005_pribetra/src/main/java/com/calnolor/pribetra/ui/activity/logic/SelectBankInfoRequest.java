/*
 * Background job that runs the activity's query request and hands the outcome to bankHandler. It
 * posts 4164 with the result on success, or 4165 on error. When the call throws, 4165 is posted
 * with a fixed failure message instead of the response.
 */
package com.calnolor.pribetra.ui.activity.logic;

import com.calnolor.pribetra.service.MessageUtil;
import com.calnolor.heepaysdk.common.ReturnValue;

final class SelectBankInfoRequest
	implements Runnable
{

	SelectBankInfoRequest(LogicSelectBankActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		try
		{
			ReturnValue response = activity.buildQueryRequest();
			// Success is dropped while activity.cancelled is true; failures are always posted.
			if (response.hasError())
				activity.bankHandler.sendMessage(MessageUtil.getMessage(4165, response));
			else if (!activity.cancelled)
				activity.bankHandler.sendMessage(MessageUtil.getReturnInfo(4164, response));
		} catch (Exception e)
		{
			activity.bankHandler.sendMessage(MessageUtil.getMessage(4165, "银行信息获取失败!"));
		}
		return;
	}

	final LogicSelectBankActivity activity;
}
