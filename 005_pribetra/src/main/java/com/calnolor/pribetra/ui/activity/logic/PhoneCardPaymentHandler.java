/*
 * Main-thread handler for the phone-card payment screen that acts on the result of the background
 * face-value query. On success (4130) it applies the face values, sets the input type and length
 * limit on the card number and password fields, then builds the amount choices. On failure (4129)
 * it dismisses the dialog and shows the message text. Other codes are ignored.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;

import com.calnolor.pribetra.util.FaceValueFormatter;
import com.calnolor.pribetra.domain.GameCardFaceValues;

final class PhoneCardPaymentHandler extends Handler
{

	PhoneCardPaymentHandler(LogicPhoneCardPaymentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// card face values loaded
			case 4130 :
				activity.progressDialog.dismiss();
				activity.applyFaceValues((GameCardFaceValues) msg.obj);
				// These settings are read after applyFaceValues has run, so they use whatever
				// values it left on the activity.
				activity.cardNumberEdit.setInputType(FaceValueFormatter.toInputType(activity.cardNumberInputType));
				activity.cardNumberEdit
						.setFilters(new InputFilter[]{new android.text.InputFilter.LengthFilter(activity.cardNumberLength)});
				// TYPE_TEXT_VARIATION_PASSWORD is ORed in so the card password is masked.
				activity.cardPasswordEdit.setInputType(FaceValueFormatter.toInputType(activity.passwordInputType) | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				activity.cardPasswordEdit
						.setFilters(new InputFilter[]{new android.text.InputFilter.LengthFilter(activity.passwordLength)});
				// A null or empty amountsText means there is no selectable amount, so the card
				// area is hidden and a limit message is shown. For example, "10,20,50" splits into
				// three entries for showAmounts.
				if (!TextUtils.isEmpty(activity.amountsText))
				{
					activity.amounts = activity.amountsText.split(",");
					LogicPhoneCardPaymentActivity.showAmounts(activity, activity.amounts);
					break;
				} else
				{
					// 8 is View.GONE, which removes the card layout from the screen rather than
					// just hiding it.
					activity.cardLayout.setVisibility(8);
					activity.toaster.show(activity.getApplicationContext(), "交易金额已超过该支付方式的最大限额,请选择其他支付方式");
					return;
				}
			// request failed
			case 4129 :
				activity.progressDialog.dismiss();
				activity.toaster.show(activity.getApplicationContext(), msg.obj.toString());
				return;
			default:
				return;
		}
	}

	final LogicPhoneCardPaymentActivity activity;
}
