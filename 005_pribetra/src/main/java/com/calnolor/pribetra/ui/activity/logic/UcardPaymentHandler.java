/*
 * Main-thread handler for a card payment screen that takes up to three cards. On 4161 it applies
 * the fetched face values, then sets the input type and maximum length on each card's number
 * prefix, number suffix and password fields. On 4160 it dismisses the dialog and shows the error
 * text. Other codes are ignored.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.os.Handler;
import android.os.Message;

import com.calnolor.pribetra.domain.GameCardFaceValues;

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
				// The settings below are read after applyFaceValues has run, so they reflect
				// whatever values it stored on the activity.
				activity.applyFaceValues((GameCardFaceValues) msg.obj);
				LogicUcardPaymentActivity.applyInputType(activity.cardNumberInputType, activity.cardPrefixEdit);
				// Each card number is split across two fields. The prefix takes cardNumberLength
				// minus cardNumberTailLength characters and the suffix takes the last
				// cardNumberTailLength. For example, a length of 16 with a tail of 4 allows 12
				// characters in the prefix and 4 in the suffix.
				LogicUcardPaymentActivity.applyMaxLength(activity.cardPrefixEdit, activity.cardNumberLength - activity.cardNumberTailLength);
				LogicUcardPaymentActivity.applyInputType(activity.cardNumberInputType, activity.cardSuffixEdit);
				LogicUcardPaymentActivity.applyMaxLength(activity.cardSuffixEdit, activity.cardNumberTailLength);
				// The second and third cards' number fields take the same split.
				LogicUcardPaymentActivity.applyInputType(activity.cardNumberInputType, activity.secondPrefixEdit);
				LogicUcardPaymentActivity.applyMaxLength(activity.secondPrefixEdit, activity.cardNumberLength - activity.cardNumberTailLength);
				LogicUcardPaymentActivity.applyInputType(activity.cardNumberInputType, activity.secondSuffixEdit);
				LogicUcardPaymentActivity.applyMaxLength(activity.secondSuffixEdit, activity.cardNumberTailLength);
				LogicUcardPaymentActivity.applyInputType(activity.cardNumberInputType, activity.thirdPrefixEdit);
				LogicUcardPaymentActivity.applyMaxLength(activity.thirdPrefixEdit, activity.cardNumberLength - activity.cardNumberTailLength);
				LogicUcardPaymentActivity.applyInputType(activity.cardNumberInputType, activity.thirdSuffixEdit);
				LogicUcardPaymentActivity.applyMaxLength(activity.thirdSuffixEdit, activity.cardNumberTailLength);
				// All three password fields share the same passwordInputType and passwordLength.
				LogicUcardPaymentActivity.applyInputType(activity.passwordInputType, activity.passwordEdit);
				LogicUcardPaymentActivity.applyMaxLength(activity.passwordEdit, activity.passwordLength);
				LogicUcardPaymentActivity.applyInputType(activity.passwordInputType, activity.secondPasswordEdit);
				LogicUcardPaymentActivity.applyMaxLength(activity.secondPasswordEdit, activity.passwordLength);
				LogicUcardPaymentActivity.applyInputType(activity.passwordInputType, activity.thirdPasswordEdit);
				LogicUcardPaymentActivity.applyMaxLength(activity.thirdPasswordEdit, activity.passwordLength);
				return;

			// request failed
			case 4160 :
				activity.progressDialog.dismiss();
				activity.toaster.show(activity.getApplicationContext(), msg.obj.toString());
				return;
		}
	}

	final LogicUcardPaymentActivity activity;
}
