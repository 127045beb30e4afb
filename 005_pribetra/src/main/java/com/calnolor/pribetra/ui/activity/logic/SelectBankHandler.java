package com.calnolor.pribetra.ui.activity.logic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.calnolor.pribetra.util.Logger;
import com.calnolor.pribetra.domain.InputsInfoResult;
import com.calnolor.pribetra.domain.PayOrderInfo;
import com.calnolor.pribetra.ui.activity.BindingCreditCardActivity;
import com.calnolor.pribetra.ui.activity.BindingSavingCardActivity;

/**
 * Main-thread handler for bank selection. 4164 and 4165 come from SelectBankInfoRequest; 4162 and
 * 4163 come from SelectBankSubmitRequest.
 */
final class SelectBankHandler extends Handler
{

	SelectBankHandler(LogicSelectBankActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// fetching the input fields failed
			case 4165 :
				activity.progressDialog.dismiss();
				activity.toaster.show(activity.getApplicationContext(), msg.obj.toString());
				return;

			// input fields loaded
			case 4164 :
				activity.progressDialog.dismiss();
				Bundle bundle = new Bundle();
				// The next screen reads the value under "auth_uid", which is taken from
				// activity.selectedBankName.
				bundle.putString("auth_uid", activity.selectedBankName);
				Logger.debug((new StringBuilder()).append("GET_INPUTS_INFO_SUCCESS:")
						.append(activity.selectedBankName)
						.toString());
				InputsInfoResult inputsInfo = (InputsInfoResult) msg.obj;
				activity.app.setInputItems(inputsInfo.getInputItems());
				// The application's saving card input count, set from the items stored just above,
				// picks the saving card screen over the credit card screen.
				if (activity.app.getSavingCardInputCount() > 0)
				{
					activity.openActivityWithExtras(BindingSavingCardActivity.class, bundle);
				} else
				{
					activity.openActivityWithExtras(BindingCreditCardActivity.class, bundle);
				}
				// The selection screen closes after navigating so going back skips it.
				activity.finishActivity();
				break;

			// short pay initialisation failed
			case 4163 :
				activity.progressDialog.dismiss();
				activity.toaster.show(activity.getApplicationContext(), msg.obj.toString());
				return;

			// short pay initialised
			case 4162 :
				activity.progressDialog.dismiss();
				PayOrderInfo payOrderInfo = (PayOrderInfo) msg.obj;
				// Pay type -2 is stored on the order before it is saved to the app.
				payOrderInfo.setPayType(-2);
				activity.app.setPaymentInfo(payOrderInfo);
				activity.selectedBankId = payOrderInfo.getCardNo();
				// selectedBankName is taken from getAmount() and is later passed on as "auth_uid" in case
				// 4164.
				activity.selectedBankName = payOrderInfo.getAmount();
				Logger.debug((new StringBuilder()).append("INIT_SHORT_PAY_SUCCESS:")
						.append(activity.selectedBankName)
						.toString());
				if (TextUtils.isEmpty(activity.selectedBankId));
				break;
		}
	}

	final LogicSelectBankActivity activity;
}
