package com.calnolor.pribetra.ui.activity.logic;

import android.os.CountDownTimer;
import android.os.Handler;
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

/**
 * Shared state and logic for binding a saving card. The subclass binds the views and handles the
 * listener callbacks.
 */
public abstract class LogicBindingSavingCardActivity extends BaseActivity
    implements TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
  protected ScrollView pageContent;
  protected RelativeLayout productInfo;
  protected RelativeLayout cvvLayout, phoneLayout, agreementLayout;
  protected LinearLayout tipLayout;
  protected EditText cardNum1Input, cardNum2Input, cardNum3Input, cardNum4Input,
      cvvInput;
  protected ImageButton clearNum1Button, clearNum2Button, clearNum3Button,
      clearNum4Button, clearCvvButton;
  protected PayOrderInfo bindingInfo;
  protected CheckBox agreeCheckBox;
  protected Button getCodeButton, submitButton;
  protected int selectedCount;
  protected String selectedAmount;
  protected int maxCount;
  @Override
  protected final ReturnValue buildApi() {
    return null;
  }

  /** 填写已绑定的卡信息 */
  protected final void fillBindingInfo() {
    // payInfo must already hold a PayOrderInfo, or this call throws. Each non-empty stored number part
    // is filled in and made read-only; empty parts stay editable.
    this.bindingInfo = app.getPaymentInfo();
    String cardNum1 = this.bindingInfo.getCardNum1();
    String cardNum2 = this.bindingInfo.getCardNum2();
    String cardNum3 = this.bindingInfo.getCardNum3();
    String cardNum4 = this.bindingInfo.getCardNum4();
    if (!isEmpty(cardNum1)) {
      this.cardNum3Input.setText(cardNum1);
      this.cardNum3Input.setEnabled(false);
    }
    if (!isEmpty(cardNum2)) {
      this.cardNum1Input.setText(cardNum2);
      this.cardNum1Input.setEnabled(false);
    }
    if (!isEmpty(cardNum3)) {
      this.cardNum2Input.setText(cardNum3);
      this.cardNum2Input.setEnabled(false);
    }
    if (!isEmpty(cardNum4)) {
      this.cardNum4Input.setText(cardNum4);
      this.cardNum4Input.setEnabled(false);
    }
  }

  /**
   * Created at construction, before onCreate, so both exist before any view is bound.
   */
  protected CountDownTimer codeTimer = new BindingSavingCardCountdown(this);
  protected Handler codeHandler = new BindingSavingCardHandler(this);
}
