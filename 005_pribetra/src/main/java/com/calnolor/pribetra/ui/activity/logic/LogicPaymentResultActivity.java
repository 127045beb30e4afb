/*
 * Shows the outcome of a payment, polls the server while a result is pending, and hands the final
 * result back to the caller. refreshStatus reads the status from the app-wide payment info and
 * draws it. When the status is 0 and the pay type is 18, it also starts PaymentResultRunnable in
 * the background. pollPaymentResult runs at most five queries, restarting pollTimer while the
 * result is pending or the query throws, and otherwise posts message 4151 to resultHandler.
 * returnResultToMerchant packs status and amounts into a Bundle, sends it and closes the
 * activities; nothing in this class resets queryCount.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolor.pribetra.R;
import com.calnolor.pribetra.domain.PaymentResultInfo;
import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.pribetra.service.PribetraService;
import com.calnolor.pribetra.ui.base.BaseActivity;
import com.calnolor.pribetra.ui.widget.CustomTextView;
import com.calnolor.pribetra.util.ActivityHelper;
import com.calnolor.pribetra.service.MessageUtil;
import com.calnolor.pribetra.util.TaskRunner;

public abstract class LogicPaymentResultActivity extends BaseActivity
  implements View.OnClickListener
{
  protected View rootView;
  protected ImageView statusIcon;
  protected TextView statusText;
  protected TextView failedPromptText;
  protected TextView processingHint;
  protected LinearLayout successLayout;
  protected TextView paidAmountText;
  protected LinearLayout failureLayout;
  protected Button returnButton;
  protected CustomTextView flowNumText;
  /**
   * Counts poll attempts across timer restarts; pollPaymentResult increments it before checking
   * the limit of five.
   */
  int queryCount = 0;

  Handler resultHandler = new PaymentResultHandler(this);

  /**
   * Restarted by pollPaymentResult to schedule another query while the result is still pending.
   */
  CountDownTimer pollTimer = new PaymentResultCountdown(this);

  /**
   * Maps status 1, 0 and -1 to the success, processing and failed views; any other value leaves
   * the views as they were. Only status 0 shows processingHint, and only status -1 shows
   * failureLayout.
   */
  private void updateStatus(int status)
  {
    switch (status)
    {
    case 1:
      this.statusIcon.setImageResource(R.drawable.icon_pay_success);
      this.statusText.setText(getResources().getString(R.string.payment_success));
      this.processingHint.setVisibility(View.GONE);
      this.failureLayout.setVisibility(View.GONE);
      break;
    case 0:
      this.statusIcon.setImageResource(R.drawable.icon_pay_processing);
      this.statusText.setText(getResources().getString(R.string.pay_processing));
      this.processingHint.setVisibility(View.VISIBLE);
      this.failureLayout.setVisibility(View.GONE);
      break;
    case -1:
      this.statusIcon.setImageResource(R.drawable.icon_pay_failed);
      this.statusText.setText(getResources().getString(R.string.payment_failed));
      this.processingHint.setVisibility(View.GONE);
      this.failureLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Static entry point so helper classes can redraw the private status views.
   */
  static void showStatus(LogicPaymentResultActivity activity, int status)
  {
    activity.updateStatus(status);
  }

  // Queries the payment result at most five times; the timer is restarted while the result is pending or the query fails.
  static void pollPaymentResult(LogicPaymentResultActivity activity)
  {
    // Because the counter rises before the check, calls 1 to 5 query, and from call 6 on the
    // method returns without restarting the timer, which ends the polling.
    activity.queryCount++;
    if (activity.queryCount <= 5)
    {
      try
      {
        ReturnValue result = activity.api.queryPayResult(activity.app.getToken(), activity.app.getMerchantNo(), activity.app.getAgentBillId());
        // A returned pay type of 0 counts as still pending; any other pay type is forwarded with
        // the whole ReturnValue as message 4151.
        if (((PaymentResultInfo) result.getReturnObject()).getPayType() == 0)
          activity.pollTimer.start();
        else
          activity.resultHandler.sendMessage(MessageUtil.getReturnInfo(4151, result));
      }
      catch (Exception e)
      {
        // Any exception, including a failed cast or a null return object, schedules another
        // attempt, and that attempt still counts toward the five.
        activity.pollTimer.start();
      }
    }
  }

  protected final void refreshStatus()
  {
    int status = this.app.getPaymentInfo().getStatus();
    // The view is drawn right after the background task is started, so it shows the processing
    // state while the query runs.
    if ((status == 0) && (this.app.getPaymentInfo().getPayType() == 18))
      TaskRunner.execute(new PaymentResultRunnable(this));
    updateStatus(status);
  }

  protected final void returnResultToMerchant()
  {
    Bundle bundle = new Bundle();
    // Status 1 adds total_amt and pay_type; any other status sends only token_id, status and, when
    // present, pay_amt.
    int status = this.app.getPaymentInfo().getStatus();
    String payAmt = this.app.getPaymentInfo().getAmount();
    bundle.putString("token_id", this.app.getPaymentInfo().getTokenId());
    bundle.putInt("status", status);
    // pay_amt is left out when the amount is null or empty.
    if (!TextUtils.isEmpty(payAmt))
      bundle.putString("pay_amt", this.app.getPaymentInfo().getAmount());
    if (status == 1)
    {
      bundle.putString("total_amt", this.app.getPaymentInfo().getTotalAmt());
      bundle.putInt("pay_type", this.app.getPaymentInfo().getPayType());
    }
    PribetraService.sendResult(bundle);
    // Runs after sendResult, so the result is handed over before the activities are closed.
    ActivityHelper.finishAll();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back opens the exit dialog and consumes the key; other keys get default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      showExitDialog(getResources().getString(R.string.exit_prompt_content2));
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected final ReturnValue buildApi()
  {
    // No request is built for this screen, so it returns null.
    return null;
  }
}
