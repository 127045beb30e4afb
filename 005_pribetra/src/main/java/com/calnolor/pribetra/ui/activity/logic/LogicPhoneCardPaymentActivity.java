/*
 * Backs a phone-card payment form: it loads card amounts into a spinner, checks the typed card
 * number and password, and builds the card string that is submitted as payment. queryCardInfo
 * shows a progress dialog and runs PhoneCardPaymentRequest in the background, and showAmounts
 * fills amountSpinner and reveals cardLayout. validateForType checks the input. If amounts are
 * loaded, it also stores cardInfo as number, password and selected amount joined by commas, which
 * buildApi sends together with payType. Under the phone_card_pay extra, the back key stores a
 * status -2 order if none exists, then shows the exit dialog.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.calnolor.pribetra.R;
import com.calnolor.pribetra.domain.PayOrderInfo;
import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.pribetra.ui.bank.SpinnerStringAdapter2;
import com.calnolor.pribetra.ui.base.BaseActivity;
import com.calnolor.pribetra.util.TaskRunner;

public abstract class LogicPhoneCardPaymentActivity extends BaseActivity
  implements TextWatcher, View.OnClickListener, AdapterView.OnItemSelectedListener
{
  /**
   * Result of the latest validateInput run; each enabled check resets it to false before testing,
   * so a failed check always leaves false.
   */
  private boolean inputValid;
  protected SpinnerStringAdapter2 amountAdapter;
  protected SpinnerStringAdapter2 cardTypeAdapter;
  protected int payType;
  protected String[] cardTypes;
  protected String[] amounts;
  protected String cardInfo;
  protected EditText cardNumberEdit;
  protected EditText cardPasswordEdit;
  protected Button submitButton;
  protected LinearLayout cardLayout;
  protected ImageButton clearCardNumberButton;
  protected ImageButton clearPasswordButton;
  protected Spinner cardTypeSpinner;
  protected Spinner amountSpinner;
  protected ScrollView formScrollView;
  protected View bottomBar;
  Handler handler = new PhoneCardPaymentHandler(this);

  // Shows the card amounts, labelled with the yuan unit, in the amount spinner.
  static void showAmounts(LogicPhoneCardPaymentActivity activity, String[] amounts)
  {
    // A null array leaves the stored amounts, the spinner and cardLayout unchanged.
    if (amounts != null)
    {
      activity.amounts = amounts;
      String[] labels = new String[amounts.length];
      for (int i = 0; i < labels.length; i++)
      {
        // For example, amount "50" becomes the label "50元", while the raw values in amounts stay
        // unlabelled for building cardInfo.
        labels[i] = amounts[i] + "元";
      }
      activity.amountAdapter = new SpinnerStringAdapter2(activity.getApplicationContext(), labels);
      activity.amountSpinner.setAdapter(activity.amountAdapter);
      // 0 is View.VISIBLE.
      activity.cardLayout.setVisibility(0);
      return;
    }
  }

  /**
   * Checks run in this order: the card number length within minLength..maxLength, then
   * cardNumberRegex if set, then the same two checks on the password with cardPasswordRegex. The
   * first failure shows a format toast and returns false. Both fields share one length range. If
   * neither checkCardNumber nor checkCardPassword is set, inputValid keeps its earlier value.
   */
  private boolean validateInput(String tmpCode, String tmpPass)
  {
    if (this.checkCardNumber)
    {
      this.inputValid = false;
      if ((tmpCode.length() < this.minLength) || (tmpCode.length() > this.maxLength))
      {
        this.toaster.show(this, "卡号格式有误");
        return this.inputValid;
      }

      if (!TextUtils.isEmpty(this.cardNumberRegex))
      {
        if (!tmpCode.matches(this.cardNumberRegex))
        {
          this.toaster.show(this, "卡号格式有误");
          return this.inputValid;
        }
      }
      this.inputValid = true;
    }

    if (this.checkCardPassword)
    {
      this.inputValid = false;
      if ((tmpPass.length() < this.minLength) || (tmpPass.length() > this.maxLength))
      {
        this.toaster.show(this, "卡密格式有误");
        return this.inputValid;
      }

      if (!TextUtils.isEmpty(this.cardPasswordRegex))
      {
        if (!tmpPass.matches(this.cardPasswordRegex))
        {
          this.toaster.show(this, "卡密格式有误");
          return this.inputValid;
        }
      }
      this.inputValid = true;
    }

    if (this.amounts != null)
    {
      // Reached only when every enabled check passed. For example, number "123", password "456"
      // and selected amount "50" give "123,456,50".
      this.cardInfo = (tmpCode + "," + tmpPass + "," + this.amounts[this.amountSpinner.getSelectedItemPosition()]);
    }
    return this.inputValid;
  }

  protected final void queryCardInfo(int payType)
  {
    // Resets cancelled before each new request.
    this.cancelled = false;
    this.progressDialog = showProgressDialog(this, "", "正在获取卡信息...");
    TaskRunner.execute(new PhoneCardPaymentRequest(this, payType));
  }

  @Override
  protected final ReturnValue buildApi() throws Exception
  {
    // cardInfo is null until a validation has built it, so this relies on validateForType having
    // returned true first.
    return this.api.submitPayment(this.app.getToken(), this.app.getMerchantNo(), this.app.getAgentBillId(), this.payType, this.cardInfo);
  }

  protected final boolean validateForType(int type)
  {
    String tmpCode = this.cardNumberEdit.getText().toString().trim();
    String tmpPass = this.cardPasswordEdit.getText().toString().trim();
    boolean tmpFlag = false;
    // Types 0, 1 and 2 run the same validation; any other type returns false without a toast.
    switch (type)
    {
    case 0:
      tmpFlag = validateInput(tmpCode, tmpPass);
      break;
    case 1:
      tmpFlag = validateInput(tmpCode, tmpPass);
      break;
    case 2:
      tmpFlag = validateInput(tmpCode, tmpPass);
    }

    return tmpFlag;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    if (this.cardTypes != null)
    {
      this.cardTypes = null;
    }
    if (this.amounts != null)
      this.amounts = null;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Applies only when the intent carries phone_card_pay; otherwise back gets default handling.
    if ((this.hasExtra2("phone_card_pay")) && (keyCode == KeyEvent.KEYCODE_BACK))
    {
      // If no payment info exists yet, an order with status -2, amount "0", the current token and
      // the total amount is stored before the dialog opens.
      if (this.app.getPaymentInfo() == null)
      {
        PayOrderInfo payOrder = new PayOrderInfo();
        payOrder.setStatus(-2);
        payOrder.setTokenId(this.app.getToken());
        payOrder.setAmount(String.valueOf(0));
        payOrder.setTotalAmt(this.app.getTotalAmt());
        this.app.setPaymentInfo(payOrder);
      }
      showExitDialog(getResources().getString(R.string.exit_prompt_content1));
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

}
