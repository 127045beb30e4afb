package com.calnolor.pribetra.ui.activity.logic;

import com.calnolor.pribetra.util.MessageFactory;
import com.calnolor.pribetra.domain.ApiResponse;

/**
 * Background task that fetches bank input fields, posting 4165 on failure or 4164 on success to
 * bankHandler.
 */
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
			ApiResponse response = activity.buildQueryRequest();
			// Success is dropped while activity.requesting is true; failures are always posted.
			if (response.isFailed())
				activity.bankHandler.sendMessage(MessageFactory.failure(4165, response));
			else if (!activity.requesting)
				activity.bankHandler.sendMessage(MessageFactory.success(4164, response));
		} catch (Exception e)
		{
			activity.bankHandler.sendMessage(MessageFactory.fromException(4165, e, "银行信息获取失败!"));
		}
		return;
	}

	final LogicSelectBankActivity activity;
}
