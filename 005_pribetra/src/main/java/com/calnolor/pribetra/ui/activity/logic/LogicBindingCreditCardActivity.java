/*
 * Holds the controls and state of a credit card binding form so that a concrete subclass can bind
 * the views and react to them. fillBindingInfo copies card number, holder name, phone and id
 * number from the payment info held by app into their inputs. A countdown timer and a message
 * handler are created with this activity as their owner when the object is built. buildApi is
 * final and returns null, so this screen builds no request through that hook.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.calnolor.pribetra.domain.PayOrderInfo;
import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.pribetra.ui.base.BaseActivity;

public abstract class LogicBindingCreditCardActivity extends BaseActivity
    implements TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
  protected int secondsLeft;
  protected int resultCode;
  protected int retryCount2;
  protected String bindCode;

  // page controls
  protected ScrollView scrollView;
  protected RelativeLayout cardNumLayout, holderLayout, phoneLayout, idLayout, cvvLayout,
      expiryLayout;
  protected LinearLayout codeLayout;
  protected EditText cardNumInput, holderInput, phoneInput, idInput, cvvInput, expiryInput,
      codeInput;
  protected ImageButton clearCardNumButton, clearHolderButton, clearPhoneButton,
      clearIdButton, clearCvvButton, clearExpiryButton, clearCodeButton;
  protected CheckBox agreementCheckBox;

  // data
  protected PayOrderInfo cardInfo;
  protected Button submitButton, sendCodeButton;
  /**
   * Final, so a subclass cannot replace this null result.
   */
  @Override
  protected final ReturnValue buildApi() {
    return null;
  }
  /**
   * 填写已绑定的卡信息
   */
  protected final void fillBindingInfo() {
    // The order must already be held by app, or this call throws. Each non-empty stored value
    // (card number, holder name, phone, id number) is filled in and locked against editing, while
    // empty ones stay editable.
    this.cardInfo = app.getPaymentInfo();
    String cardNumber = this.cardInfo.getCardNo();
    String payerName = this.cardInfo.getPayerName();
    String phoneNumber = this.cardInfo.getPhoneNumber();
    String idNumber = this.cardInfo.getIdNumber();
    if (!TextUtils.isEmpty(cardNumber)) {
      this.cardNumInput.setText(cardNumber);
      this.cardNumInput.setEnabled(false);
    }
    if (!TextUtils.isEmpty(payerName)) {
      this.holderInput.setText(payerName);
      this.holderInput.setEnabled(false);
    }
    if (!TextUtils.isEmpty(phoneNumber)) {
      this.phoneInput.setText(phoneNumber);
      this.phoneInput.setEnabled(false);
    }
    if (!TextUtils.isEmpty(idNumber)) {
      this.idInput.setText(idNumber);
      this.idInput.setEnabled(false);
    }
  }

  /**
   * Field initialisers run when the object is constructed, before onCreate binds any view, so
   * every view field is still null while the timer and the handler are being created.
   */
  protected CountDownTimer countDownTimer = new BindingCreditCardCountdown(this);
  protected Handler handler = new BindingCreditCardHandler(this);
}
