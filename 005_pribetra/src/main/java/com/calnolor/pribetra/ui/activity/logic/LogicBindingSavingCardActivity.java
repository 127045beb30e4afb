/*
 * Holds the controls and state of a saving card binding form so that a concrete subclass can bind
 * the views and react to them. fillBindingInfo copies the card number, account name, phone and id
 * number from the payment info held by app into their inputs. A countdown timer and a message
 * handler are created with this activity as their owner when the object is built. buildApi is
 * final and returns null, so no request is built through that hook.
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

public abstract class LogicBindingSavingCardActivity extends BaseActivity
    implements TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
  protected ScrollView scrollView;
  protected RelativeLayout bankAccNameRow, idNumRow, savingCardNumRow, bindingPhoneNumRow;
  protected LinearLayout veriCodeRow;
  protected EditText bankAccNameInput, idNumInput, savingCardNumInput, bindingPhoneNumInput,
      veriCodeInput;
  protected ImageButton clearBankAccNameButton, clearIdNumButton, clearSavingCardNumButton,
      clearBindingPhoneNumButton, clearVeriCodeButton;
  protected PayOrderInfo bindingInfo;
  protected CheckBox agreeCheckBox;
  protected Button sendCodeButton, submitButton;
  protected int secondsLeft;
  protected int directPayPage;
  protected int mode;
  protected String authUid;
  /**
   * Final, so a subclass cannot replace this null result.
   */
  @Override
  protected final ReturnValue buildApi() {
    return null;
  }

  /** 填写已绑定的卡信息 */
  protected final void fillBindingInfo() {
    // The order must already be held by app, or this call throws. Each non-empty stored value
    // (card number, account name, phone, id number) is filled in and made read-only; empty ones
    // stay editable.
    this.bindingInfo = app.getPaymentInfo();
    String cardNumber = this.bindingInfo.getCardNo();
    String payerName = this.bindingInfo.getPayerName();
    String phoneNumber = this.bindingInfo.getPhoneNumber();
    String idNumber = this.bindingInfo.getIdNumber();
    if (!TextUtils.isEmpty(cardNumber)) {
      this.savingCardNumInput.setText(cardNumber);
      this.savingCardNumInput.setEnabled(false);
    }
    if (!TextUtils.isEmpty(payerName)) {
      this.bankAccNameInput.setText(payerName);
      this.bankAccNameInput.setEnabled(false);
    }
    if (!TextUtils.isEmpty(phoneNumber)) {
      this.bindingPhoneNumInput.setText(phoneNumber);
      this.bindingPhoneNumInput.setEnabled(false);
    }
    if (!TextUtils.isEmpty(idNumber)) {
      this.idNumInput.setText(idNumber);
      this.idNumInput.setEnabled(false);
    }
  }

  /**
   * Built during construction, before onCreate binds the views, so every view field is still null
   * while these constructors run.
   */
  protected CountDownTimer countDownTimer = new BindingSavingCardCountdown(this);
  protected Handler messageHandler = new BindingSavingCardHandler(this);
}
