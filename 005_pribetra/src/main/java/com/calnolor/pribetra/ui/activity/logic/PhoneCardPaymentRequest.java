/*
 * Background job that queries card face values for the given payment type with the app token. It
 * reports to the activity's handler as 4130 with the response on success, or 4129 on error. Any
 * exception becomes a 4129 with a fixed connection-error text.
 */
package com.calnolor.pribetra.ui.activity.logic;

import com.calnolor.pribetra.service.MessageUtil;
import com.calnolor.heepaysdk.common.ReturnValue;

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
			ReturnValue response = activity.api.queryCardFaceValues(activity.app.getToken(), paymentType);
			// Success is posted only while activity.cancelled is false. A failure is always
			// posted so the progress dialog gets dismissed.
			if (response.hasError())
				activity.handler.sendMessage(MessageUtil.getMessage(4129, response));
			else if (!activity.cancelled)
				activity.handler.sendMessage(MessageUtil.getReturnInfo(4130, response));
		} catch (Exception e)
		{
			// Catching here still posts a failure message, so the handler can dismiss its progress
			// dialog.
			activity.handler.sendMessage(MessageUtil.getMessage(4129, "连接服务器出错"));
		}
		return;
	}

	final LogicPhoneCardPaymentActivity activity;
	private final int paymentType;
}
