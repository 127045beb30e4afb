/*
 * Background job that queries card face values with payment type 10 and the app token. It posts
 * 4161 with the response on success, unless the activity is cancelled, or 4160 on error. Any
 * exception is reported as 4160 with a fixed connection-error text.
 */
package com.calnolor.pribetra.ui.activity.logic;

import com.calnolor.pribetra.service.MessageUtil;
import com.calnolor.heepaysdk.common.ReturnValue;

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
			ReturnValue response = activity.api.queryCardFaceValues(activity.app.getToken(), 10);
			// Success is posted only while activity.cancelled is false.
			if (response.hasError())
				activity.handler.sendMessage(MessageUtil.getMessage(4160, response));
			else if (!activity.cancelled)
				activity.handler.sendMessage(MessageUtil.getReturnInfo(4161, response));
		} catch (Exception e)
		{
			activity.handler.sendMessage(MessageUtil.getMessage(4160, "连接服务器出错"));
		}
		return;
	}

	final LogicUcardPaymentActivity activity;
}
