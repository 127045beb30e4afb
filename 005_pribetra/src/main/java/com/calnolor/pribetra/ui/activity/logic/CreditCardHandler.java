/*
 * Handles the result of an SMS-code request for the credit-card payment screen, on the looper of
 * the thread that creates it. 4168 dismisses the progress dialog, resets secondsLeft to 60, sets
 * smsSent and keeps the button disabled. 4169 shows message.obj's text, enables the button,
 * cancels the countdown and restores its label. Any other value does nothing.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.os.Handler;
import android.os.Message;

final class CreditCardHandler extends Handler {

    CreditCardHandler(LogicCreditCardPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 4168:
                activity.progressDialog.dismiss();
                activity.secondsLeft = 60;
                activity.setVeriCodeButtonState(false, activity.sendCodeButton);
                activity.smsSent = true;
                activity.toaster.show(activity.getApplicationContext(), "\u77ed\u4fe1\u53d1\u9001\u6210\u529f\uff0c\u8bf7\u6ce8\u610f\u67e5\u6536");
                activity.setVeriCodeButtonState(false, activity.sendCodeButton);
                break;
            case 4169:
                activity.progressDialog.dismiss();
                // message.obj must be non-null, or toString throws and the button stays locked.
                activity.toaster.show(activity.getApplicationContext(), message.obj.toString());
                activity.setVeriCodeButtonState(true, activity.sendCodeButton);
                activity.countDownTimer.cancel();
                activity.sendCodeButton.setText("\u53D1\u9001\u77ED\u4FE1");
                activity.smsSent = false;
                activity.secondsLeft = 60;
                break;
        }
    }

    final LogicCreditCardPaymentActivity activity;
}
