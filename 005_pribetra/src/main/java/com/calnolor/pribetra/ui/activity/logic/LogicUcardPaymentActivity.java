/*
 * Backs a form for paying with one to three cards: it checks each card's number and password and
 * joins them into the payment string submitted with pay type 10. updateGroupVisibility shows the
 * second and third input groups according to the card count. collectCardInfo reads the first group
 * and each visible extra group, validates it and appends it to paymentInfo, stopping at the first
 * bad group. buildApi sends paymentInfo, so it relies on a prior successful collectCardInfo. Under
 * the ucard_pay extra, the back key stores a status -2 order if none exists, then shows the exit
 * dialog.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.os.Handler;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnolor.pribetra.R;
import com.calnolor.pribetra.domain.PayOrderInfo;
import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.pribetra.ui.base.BaseActivity;
import com.calnolor.pribetra.util.FaceValueFormatter;
import com.calnolor.pribetra.util.TaskRunner;

public abstract class LogicUcardPaymentActivity extends BaseActivity
  implements TextWatcher, View.OnClickListener
{
  protected Button minusButton;
  protected Button payButton;
  protected Button plusButton;
  protected TextView cardCountText;
  protected View productInfo;
  protected EditText cardPrefixEdit;
  protected EditText cardSuffixEdit;
  protected EditText passwordEdit;
  protected LinearLayout firstGroupLayout;
  protected LinearLayout secondGroupLayout;
  protected LinearLayout thirdGroupLayout;
  protected EditText secondPrefixEdit;
  protected EditText secondSuffixEdit;
  protected EditText secondPasswordEdit;
  protected EditText thirdPrefixEdit;
  protected EditText thirdSuffixEdit;
  protected EditText thirdPasswordEdit;
  private String cardPrefix;
  private String cardSuffix;
  private String cardNumberPart;
  private String password;
  private String secondPrefix;
  private String secondSuffix;
  private String secondSegmentCode;
  private String secondPassword;
  private String thirdPrefix;
  private String thirdSuffix;
  private String thirdSegmentCode;
  private String thirdPassword;
  /**
   * Built by collectCardInfo as "number,password,0" entries joined with "|".
   */
  private String paymentInfo;
  protected ImageButton clearPrefixButton;
  protected ImageButton clearSuffixButton;
  protected ImageButton clearSecondPrefixButton;
  protected ImageButton clearSecondSuffixButton;
  protected ImageButton clearThirdPrefixButton;
  protected ImageButton clearThirdSuffixButton;
  protected ImageButton clearPasswordButton;
  protected ImageButton clearSecondPasswordButton;
  protected ImageButton clearThirdPasswordButton;
  protected ScrollView formScrollView;
  protected int payMode;

  Handler handler = new UcardPaymentHandler(this);

  /**
   * The format code is mapped to an input type through FaceValueFormatter.
   */
  static void applyInputType(int format, EditText text)
  {
    text.setInputType(FaceValueFormatter.toInputType(format));
  }

  static void applyMaxLength(EditText text, int maxLength)
  {
    // Replaces any existing filters on the field with a single length limit.
    text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
  }

  /**
   * When the app's ucard type is 0 the number must be exactly 16 characters; otherwise 3 or 16 are
   * accepted. The password must be 16 characters, and only the first failing check shows a toast.
   * For example, a non-zero type with a 3-character number and a 16-character password passes.
   */
  private boolean validateCardInput(String cardNum, String password)
  {
    boolean valid = false;
    if (this.app.getUcardType() == 0)
    {
      if (cardNum.length() != 16)
      {
        this.toaster.show(this, "请输入16位有效卡号");
        return valid;
      }
    }
    else if ((cardNum.length() != 3) && (cardNum.length() != 16))
    {
      this.toaster.show(this, "请输入最后3位或者16位有效卡号");
      return valid;
    }

    if (password.length() != 16)
    {
      this.toaster.show(this, "请输入16位有效卡密");
    }
    else
    {
      valid = true;
    }
    return valid;
  }

  @Override
  protected final ReturnValue buildApi() throws Exception
  {
    return this.api.submitPayment(this.app.getToken(), this.app.getMerchantNo(), this.app.getAgentBillId(), 10, this.paymentInfo);
  }

  protected final void updateGroupVisibility(int cardCount)
  {
    // A count of 1 hides both extra groups, 2 shows only the second, and 3 shows both; a count
    // above 3 shows only the second.
    this.secondGroupLayout.setVisibility(cardCount >= 2 ? View.VISIBLE : View.GONE);
    this.thirdGroupLayout.setVisibility(cardCount == 3 ? View.VISIBLE : View.GONE);
  }

  protected final boolean collectCardInfo()
  {
    boolean goodForm = false;
    this.cardPrefix = this.cardPrefixEdit.getText().toString().trim();
    this.cardSuffix = this.cardSuffixEdit.getText().toString().trim();
    // Prefix and suffix are joined without a separator, so the length check applies to the
    // combined number.
    this.cardNumberPart = (this.cardPrefix + this.cardSuffix);
    this.password = this.passwordEdit.getText().toString().trim();
    if (!validateCardInput(this.cardNumberPart, this.password))
      return goodForm;
    // Each entry ends with ",0"; for example, one card gives "N,P,0".
    this.paymentInfo = (this.cardNumberPart + "," + this.password + "," + 0);
    // Extra groups are included by their current visibility, so the last updateGroupVisibility
    // call decides how many cards are submitted.
    if (this.secondGroupLayout.getVisibility() == View.VISIBLE)
    {
      this.secondPrefix = this.secondPrefixEdit.getText().toString().trim();
      this.secondSuffix = this.secondSuffixEdit.getText().toString().trim();
      this.secondSegmentCode = (this.secondPrefix + this.secondSuffix);
      this.secondPassword = this.secondPasswordEdit.getText().toString().trim();
      // If the second card fails, paymentInfo holds only the first card's entry when false is
      // returned.
      if (!validateCardInput(this.secondSegmentCode, this.secondPassword))
        return goodForm;
      // For example, two cards give "N1,P1,0|N2,P2,0".
      this.paymentInfo = (this.paymentInfo + "|" + this.secondSegmentCode + "," + this.secondPassword + "," + 0);
    }
    if (this.thirdGroupLayout.getVisibility() == View.VISIBLE)
    {
      this.thirdPrefix = this.thirdPrefixEdit.getText().toString().trim();
      this.thirdSuffix = this.thirdSuffixEdit.getText().toString().trim();
      this.thirdSegmentCode = (this.thirdPrefix + this.thirdSuffix);
      this.thirdPassword = this.thirdPasswordEdit.getText().toString().trim();
      if (!validateCardInput(this.thirdSegmentCode, this.thirdPassword))
        return goodForm;
      this.paymentInfo = (this.paymentInfo + "|" + this.thirdSegmentCode + "," + this.thirdPassword + "," + 0);
    }
    goodForm = true;

    return goodForm;
  }

  protected final void queryCardInfo()
  {
    // Resets cancelled, opens a progress dialog and runs UcardPaymentRequest in the background.
    this.cancelled = false;
    this.progressDialog = showProgressDialog(this, "", "正在获取卡信息...");
    TaskRunner.execute(new UcardPaymentRequest(this));
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Applies only when the intent carries ucard_pay; otherwise back gets default handling.
    if ((this.hasExtra2("ucard_pay")) && (keyCode == KeyEvent.KEYCODE_BACK))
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
