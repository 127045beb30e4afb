package com.calnolor.pribetra.ui.activity.logic;

import com.calnolor.pribetra.util.MessageFactory;
import com.calnolor.pribetra.domain.ApiResponse;

/**
 * Background task that queries U-card face values using the fixed payment type 10.
 */
final class UcardPaymentRequest
	implements Runnable
{

	UcardPaymentRequest(LogicUcardPaymentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		try
		{
			ApiResponse response = activity.dataService.queryCardFaceValues(activity.application.getOrderInfo(), 10);
			// Success is posted only while activity.requesting is false.
			if (response.isFailed())
				activity.handler.sendMessage(MessageFactory.failure(4160, response));
			else if (!activity.requesting)
				activity.handler.sendMessage(MessageFactory.success(4161, response));
		} catch (Exception e)
		{
			activity.handler.sendMessage(MessageFactory.fromException(4160, e, "连接服务器出错"));
		}
		return;
	}

	final LogicUcardPaymentActivity activity;
}
