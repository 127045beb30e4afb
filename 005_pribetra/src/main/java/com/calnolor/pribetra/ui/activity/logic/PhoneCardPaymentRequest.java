package com.calnolor.pribetra.ui.activity.logic;

import com.calnolor.pribetra.util.MessageFactory;
import com.calnolor.pribetra.domain.ApiResponse;

/**
 * Background task that queries card face values for the given payment type. It reports to
 * activity.handler with 4129 on failure or 4130 on success.
 */
final class PhoneCardPaymentRequest
	implements Runnable
{

	PhoneCardPaymentRequest(LogicPhoneCardPaymentActivity activity, int paymentType)
	{
		this.activity = activity;
		this.paymentType = paymentType;
	}

	@Override
	public final void run()
	{
		try
		{
			ApiResponse response = activity.dataService.queryCardFaceValues(activity.application.getOrderInfo(), paymentType);
			// Success is posted only while activity.requesting is false. A failure is always
			// posted so the progress dialog gets dismissed.
			if (response.isFailed())
				activity.handler.sendMessage(MessageFactory.failure(4129, response));
			else if (!activity.requesting)
				activity.handler.sendMessage(MessageFactory.success(4130, response));
		} catch (Exception e)
		{
			activity.handler.sendMessage(MessageFactory.fromException(4129, e, "连接服务器出错"));
		}
		return;
	}

	final LogicPhoneCardPaymentActivity activity;
	private final int paymentType;
}
