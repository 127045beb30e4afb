/*
 * Holds the logic of a game card payment screen: a card type spinner, an amount spinner, and
 * inputs for the card number and password. requestAmount shows a progress dialog and runs
 * GameCardFaceValueTask for the chosen card type; showAmounts then fills the amount spinner with
 * the values received. validateInput checks the inputs against the inherited length and pattern
 * rules and builds payParamsText, which buildApi submits along with the pay type matching the
 * selected card type. When the activity was started with the game_card_pay extra, Back records a
 * cancelled order and asks before leaving.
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

public abstract class LogicGameCardPaymentActivity extends BaseActivity
    implements TextWatcher, View.OnClickListener, AdapterView.OnItemSelectedListener {
  // 页面控件
  protected ScrollView pageContent;
  protected View productInfo;
  protected Spinner cardTypeSpinner, amountSpinner;
  protected LinearLayout amountLayout;
  protected String[] amountLabels, amountValues;
  protected EditText cardNumInput, cardPwdInput;
  protected ImageButton cardNumClear, cardPwdClear;
  protected Button payButton;
  // 附加数据
  protected String payParamsText;
  @Override
  protected final ReturnValue buildApi() throws Exception {
    // The pay type is picked by spinner position, so the entries of app.getPayTypeIds() must be in
    // the same order as the card type items; payParamsText holds whatever validateInput last
    // built.
    return api.submitPayment(
     app.getToken(),
     app.getMerchantNo(),
     app.getAgentBillId(), app.getPayTypeIds()[this.cardTypeSpinner
        .getSelectedItemPosition()], payParamsText);
  }
  protected SpinnerStringAdapter2 cardTypeAdapter, amountAdapter;
  private boolean inputValid;

  /** 显示获取到的面额 */
  final void showAmounts(String[] amounts) {
    // A null array changes nothing, leaving the spinner and its row as they were. For {"10","30"}
    // the spinner shows "10元" and "30元", while amountValues keeps "10" and "30" for payParamsText.
    if (amounts != null) {
      this.amountValues = amounts;
      String[] labels = new String[amounts.length];
      for (int index = 0; index < labels.length; index++) {
        labels[index] = amounts[index] + "元";
      }
      this.amountAdapter = new SpinnerStringAdapter2(getApplicationContext(), labels);
      amountSpinner.setAdapter(amountAdapter);
      amountLayout.setVisibility(View.VISIBLE);
    }
  }

  protected final void requestAmount(int cardtype) {
    // Resets the cancelled flag and stores the dialog in progressDialog before the background task
    // starts, so both are in place while it runs.
    cancelled = false;
    progressDialog = showProgressDialog(this, "", "正在获取面额...");
    TaskRunner.execute(new GameCardFaceValueTask(this, cardtype));
  }

  protected final boolean validateInput() {
    // Both inputs are trimmed first. Number and password share the same inclusive length range,
    // minLength..maxLength.
    String cardNumText = cardNumInput.getText().toString().trim();
    String cardPwdText = cardPwdInput.getText().toString().trim();
    // checkCardNumber, checkCardPassword, the two length bounds and the regexes are inherited.
    // With minLength 10 and maxLength 20, a 9-character number is rejected before its pattern is
    // checked.
    if (checkCardNumber) {
      inputValid = false;
      if (cardNumText.length() < minLength || cardNumText.length() > maxLength) {
        toaster.show(LogicGameCardPaymentActivity.this, "卡号格式有误");
        return inputValid;
      }
      // An empty pattern skips this check. String.matches must match the whole trimmed text, not
      // just a part of it.
      if (!TextUtils.isEmpty(cardNumberRegex)) {
        if (!cardNumText.matches(cardNumberRegex)) {
          toaster.show(LogicGameCardPaymentActivity.this, "卡号格式有误");
          return inputValid;
        }
      }
      inputValid = true;
    }
    // inputValid is reset to false here, so a card number that passed above still fails the whole
    // check if the password fails.
    if (checkCardPassword) {
      inputValid = false;
      if (cardPwdText.length() < minLength || cardPwdText.length() > maxLength) {
        toaster.show(LogicGameCardPaymentActivity.this, "卡密格式有误");
        return inputValid;
      }
      if (!TextUtils.isEmpty(cardPasswordRegex)) {
        if (!cardPwdText.matches(cardPasswordRegex)) {
          toaster.show(LogicGameCardPaymentActivity.this, "卡密格式有误");
          return inputValid;
        }
      }
      inputValid = true;
    }
    // Number "123", password "abc" and selected amount "30" give "123,abc,30". When no amounts
    // were loaded, payParamsText is left unchanged.
    if (this.amountValues != null) {
      payParamsText = cardNumText + "," + cardPwdText + ","
          + this.amountValues[this.amountSpinner.getSelectedItemPosition()];
    }
    return inputValid;
  }

  Handler handler = new GameCardPaymentHandler(this);
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only handled when the activity was started with game_card_pay; in every other case Back goes
    // to the superclass. If app holds no order yet, one is stored with status -2, amount "0" and
    // the app's total, so the exit path has an order to work with. Returning true consumes the
    // key.
    if (hasExtra2("game_card_pay") && keyCode == KeyEvent.KEYCODE_BACK) {
      if (app.getPaymentInfo() == null) {
        final PayOrderInfo _payOrder = new PayOrderInfo();
        _payOrder.setStatus(-2);
       _payOrder.setTokenId(
            app.getToken());
        _payOrder.setAmount(String
            .valueOf(0));
       _payOrder.setTotalAmt(
            app.getTotalAmt());
        app.setPaymentInfo(_payOrder);
      }
      showExitDialog(this.getResources()
          .getString(R.string.exit_prompt_content1));
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }
}
