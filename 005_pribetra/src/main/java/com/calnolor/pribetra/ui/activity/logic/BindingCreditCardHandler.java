/*
 * Handles, on the looper of the thread that creates it, the results of SMS verification-code
 * requests for the card-binding screen. It changes LogicBindingCreditCardActivity's fields
 * directly through package access. Every handled case first dismisses progressDialog. Success
 * cases lock the send-code button and show a toast. Failure cases show the text of message.obj,
 * unlock the button, cancel the countdown, reset its label, clear smsSent and set secondsLeft back
 * to 60. Other what values are ignored.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.os.Handler;
import android.os.Message;

import com.calnolor.pribetra.domain.SmsResult;

final class BindingCreditCardHandler extends Handler {

    BindingCreditCardHandler(LogicBindingCreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // message.obj must be an SmsResult here, and its token is saved to the app. A non-zero
            // result code calls sendAuthCode with this same handler and the typed ID and card
            // numbers, so that request's result also comes back to handleMessage. A zero result
            // shows the toast and disables the button.
            case 4166:
                activity.progressDialog.dismiss();
                final SmsResult smsResult = (SmsResult) message.obj;
                activity.app.setSmsToken(smsResult.getToken());
                activity.resultCode = smsResult.getResultCode();
                if (activity.resultCode != 0) {
                    String orderNo = activity.app.getOrderNo();
                    String idNumber = activity.idInput.getText().toString();
                    String cardNumber = activity.cardNumInput.getText().toString();
                    activity.app.getBankCode();
                    activity.sendAuthCode(this, orderNo, idNumber, cardNumber);
                } else {
                    activity.toaster.show(activity.getApplicationContext(), "\u77ed\u4fe1\u53d1\u9001\u6210\u529f\uff0c\u8bf7\u6ce8\u610f\u67e5\u6536");
                    activity.setVeriCodeButtonState(false, activity.sendCodeButton);
                }
                break;
            case 4168:
                activity.progressDialog.dismiss();
                // secondsLeft is reset to 60 and smsSent is set to true. The button stays
                // disabled.
                activity.secondsLeft = 60;
                activity.setVeriCodeButtonState(false, activity.sendCodeButton);
                activity.smsSent = true;
                activity.toaster.show(activity.getApplicationContext(), "\u77ed\u4fe1\u53d1\u9001\u6210\u529f\uff0c\u8bf7\u6ce8\u610f\u67e5\u6536");
                activity.setVeriCodeButtonState(false, activity.sendCodeButton);
                break;
            case 4167:
                activity.progressDialog.dismiss();
                // message.obj must be non-null here, or toString throws before the button state is
                // restored. The same holds for 4169.
                activity.toaster.show(activity.getApplicationContext(), message.obj.toString());
                activity.setVeriCodeButtonState(true, activity.sendCodeButton);
                activity.countDownTimer.cancel();
                activity.sendCodeButton.setText("\u53d1\u9001\u77ed\u4fe1");
                activity.smsSent = false;
                activity.secondsLeft = 60;
                break;
            case 4169:
                activity.progressDialog.dismiss();
                activity.toaster.show(activity.getApplicationContext(), message.obj.toString());
                activity.setVeriCodeButtonState(true, activity.sendCodeButton);
                activity.countDownTimer.cancel();
                activity.sendCodeButton.setText("\u53d1\u9001\u77ed\u4fe1");
                activity.smsSent = false;
                activity.secondsLeft = 60;
                break;
        }
    }

    final LogicBindingCreditCardActivity activity;
}
