package com.calnolor.pribetra.ui.activity.logic;

import android.os.Handler;
import android.os.Message;

import com.calnolor.pribetra.domain.GameCardFaceValues;

/**
 * Main-thread handler for the U-card screen, filled in after face values arrive with 4161, or 4160
 * on failure.
 */
final class UcardPaymentHandler extends Handler
{

	UcardPaymentHandler(LogicUcardPaymentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// card face values loaded
			case 4161 :
				activity.progressDialog.dismiss();
				activity.applyFaceValues((GameCardFaceValues) msg.obj);
				// Each card number and PIN field is split into two parts. The first part is
				// limited to cardNumberLength minus cardNumberTailLength and the second to the
				// tail length; with 16 and 4 that gives 12 and 4. If the tail is longer than the
				// total, the first limit goes negative.
				LogicUcardPaymentActivity.access$1200(activity.cardNumberInputType, activity.cardNumberPart1Edit);
				LogicUcardPaymentActivity.access$1300(activity.cardNumberPart1Edit, activity.cardNumberLength - activity.cardNumberTailLength);
				LogicUcardPaymentActivity.access$1200(activity.cardNumberInputType, activity.cardNumberPart2Edit);
				LogicUcardPaymentActivity.access$1300(activity.cardNumberPart2Edit, activity.cardNumberTailLength);
				// The PIN fields reuse the card number input type and lengths, not the password
				// settings.
				LogicUcardPaymentActivity.access$1200(activity.cardNumberInputType, activity.pinPart1Edit);
				LogicUcardPaymentActivity.access$1300(activity.pinPart1Edit, activity.cardNumberLength - activity.cardNumberTailLength);
				LogicUcardPaymentActivity.access$1200(activity.cardNumberInputType, activity.pinPart2Edit);
				LogicUcardPaymentActivity.access$1300(activity.pinPart2Edit, activity.cardNumberTailLength);
				LogicUcardPaymentActivity.access$1200(activity.cardNumberInputType, activity.secondCardPart1Edit);
				LogicUcardPaymentActivity.access$1300(activity.secondCardPart1Edit, activity.cardNumberLength - activity.cardNumberTailLength);
				LogicUcardPaymentActivity.access$1200(activity.cardNumberInputType, activity.secondCardPart2Edit);
				LogicUcardPaymentActivity.access$1300(activity.secondCardPart2Edit, activity.cardNumberTailLength);
				// The three password fields take the password input type and length.
				LogicUcardPaymentActivity.access$1200(activity.passwordInputType, activity.passwordEdit1);
				LogicUcardPaymentActivity.access$1300(activity.passwordEdit1, activity.passwordLength);
				LogicUcardPaymentActivity.access$1200(activity.passwordInputType, activity.passwordEdit2);
				LogicUcardPaymentActivity.access$1300(activity.passwordEdit2, activity.passwordLength);
				LogicUcardPaymentActivity.access$1200(activity.passwordInputType, activity.passwordEdit3);
				LogicUcardPaymentActivity.access$1300(activity.passwordEdit3, activity.passwordLength);
				return;

			// request failed
			case 4160 :
				activity.progressDialog.dismiss();
				activity.toastUtil.showToast(activity.getApplicationContext(), (CharSequence) msg.obj.toString());
				return;
		}
	}

	final LogicUcardPaymentActivity activity;
}
