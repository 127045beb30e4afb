/*
 * Turns payment progress messages posted for the base activity into UI steps: closing the progress
 * dialog, showing a toast, recording the order or bank result in the shared application, and
 * opening PaymentResultActivity. Each case reads msg.obj as a different type, so a sender must
 * pair each what code with its matching object.
 */
package com.calnolor.pribetra.ui.base;

import android.os.Handler;
import android.os.Message;

import com.calnolor.pribetra.domain.PayOrderInfo;
import com.calnolor.pribetra.domain.PayResult;
import com.calnolor.pribetra.ui.activity.PaymentResultActivity;

final class BaseActivityHandler extends Handler {
  final BaseActivity activity;

  BaseActivityHandler(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(final Message msg) {
    switch (msg.what) {
    case 4097:
      activity.progressDialog.dismiss();
      activity.paySuccess = false;
      activity.toaster.show(activity.getApplicationContext(), msg.obj.toString());
      break;
    case 4098:
      activity.paySuccess = true;
      PayOrderInfo info = (PayOrderInfo) msg.obj;
      activity.app.setPaymentInfo(info);
      long num = info.getTimestamp();
      // An order goes to the timed task only when its pay type is set and its timestamp is
      // nonzero; a payType of -1 or a timestamp of 0 goes straight to the result screen instead.
      if (info.getPayType() != -1 && num != 0) {
        // hand off to the delayed follow-up task
        BaseActivity.runTimedTask(activity, num);
      } else {
        activity.progressDialog.dismiss();
        activity.openActivity(PaymentResultActivity.class);
      }
      break;
    case 4105:
      activity.progressDialog.dismiss();

      PayResult pay = (PayResult) msg.obj;
      int code = pay.getCode();
      if (code == -1) {
        activity.toaster.show(activity.getApplicationContext(), pay.getMessage());
      } else {
        // These writes assume the 4098 case already stored an order in the application; with none
        // stored, getPaymentInfo returns null and the calls throw.
        activity.app.getPaymentInfo().setBankName(pay.getMessage());
        activity.app.getPaymentInfo().setPayType(code);
        activity.app.getPaymentInfo().setBankCode(pay.getBankCode());
        activity.openActivity(PaymentResultActivity.class);
      }
      break;
    case 4112:
      activity.progressDialog.dismiss();
      PayResult result = (PayResult) msg.obj;
      activity.app.getPaymentInfo().setPayType(result.getCode());
      activity.app.getPaymentInfo().setBankName(result.getMessage());
      activity.app.getPaymentInfo().setBankCode(result.getBankCode());
      activity.openActivity(PaymentResultActivity.class);
      break;
    default:
      break;
    }
  }

}
