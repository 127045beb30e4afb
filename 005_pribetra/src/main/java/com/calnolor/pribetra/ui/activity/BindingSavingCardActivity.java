/*
 * Collects account name, ID number, savings card number, bound phone number and an SMS code to
 * bind a savings card, on top of LogicBindingSavingCardActivity, which owns the fields, the
 * countdown state and the network calls. onCreate looks up the views and registers this activity
 * as the text watcher and click listener for them. It then reads an optional auth_uid extra and
 * calls fillBindingInfo. afterTextChanged keeps each clear button in step with its field, and
 * onClick routes the send-code, clear and submit buttons to superclass methods, passing authUid
 * and messageHandler along.
 */
package com.calnolor.pribetra.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.calnolor.pribetra.R;
import com.calnolor.pribetra.util.ActivityHelper;
import com.calnolor.pribetra.util.UiHelper;
import com.calnolor.pribetra.ui.activity.logic.LogicBindingSavingCardActivity;

public class BindingSavingCardActivity extends LogicBindingSavingCardActivity {

  /** 页面准备 */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 配置模板
    setContentView(R.layout.activity_binding_saving_card);
    ActivityHelper.init(this);
    // 初始化页面元素
    scrollView = (ScrollView) findViewById(R.id.slPageContent);
    bankAccNameRow = (RelativeLayout) findViewById(R.id.rlBankAccName);
    idNumRow = (RelativeLayout) findViewById(R.id.rlIdNum);
    savingCardNumRow = (RelativeLayout) findViewById(R.id.rlSavingCardNum);
    bindingPhoneNumRow = (RelativeLayout) findViewById(R.id.rlBindingPhoneNum);
    veriCodeRow = (LinearLayout) findViewById(R.id.llVeriCode);
    bankAccNameInput = (EditText) findViewById(R.id.etBankAccName);
    idNumInput = (EditText) findViewById(R.id.etIdNum);
    savingCardNumInput = (EditText) findViewById(R.id.etSavingCardNum);
    bindingPhoneNumInput = (EditText) findViewById(R.id.etBindingPhoneNum);
    veriCodeInput = (EditText) findViewById(R.id.etVeriCode);
    clearBankAccNameButton = (ImageButton) findViewById(R.id.ibBankAccNameDel);
    clearIdNumButton = (ImageButton) findViewById(R.id.ibIdNumDel);
    clearSavingCardNumButton = (ImageButton) findViewById(R.id.ibSavingCardNumDel);
    clearBindingPhoneNumButton = (ImageButton) findViewById(R.id.ibBindingPhoneNumDel);
    clearVeriCodeButton = (ImageButton) findViewById(R.id.ibVeriCode);
    agreeCheckBox = (CheckBox) findViewById(R.id.cbAgreement);
    sendCodeButton = (Button) findViewById(R.id.btnGetVeriCode);
    submitButton = (Button) findViewById(R.id.btnOpenQuickPayment);
    // 禁用快速重复点击
    UiHelper.adjustLayout(this, scrollView);
    // 初始化页面事件监听器
    bankAccNameInput.addTextChangedListener(this);
    idNumInput.addTextChangedListener(this);
    savingCardNumInput.addTextChangedListener(this);
    bindingPhoneNumInput.addTextChangedListener(this);
    veriCodeInput.addTextChangedListener(this);
    clearBankAccNameButton.setOnClickListener(this);
    clearIdNumButton.setOnClickListener(this);
    clearSavingCardNumButton.setOnClickListener(this);
    clearBindingPhoneNumButton.setOnClickListener(this);
    clearVeriCodeButton.setOnClickListener(this);
    sendCodeButton.setOnClickListener(this);
    submitButton.setOnClickListener(this);
    // 配置Title元素
    setupTitleBar(true, getResources().getString(R.string.binding_saving_card), -1);
    // 初始化数据或用户输入
    applyLayoutVisibility(savingCardNumRow, null, null, bindingPhoneNumRow,
            bankAccNameRow, idNumRow, veriCodeRow);
    //初始化获取验证码
    setVeriCodeButtonState(true, sendCodeButton);
    // 设置底部复选按钮的可见与不可见，此处不可见
    agreeCheckBox.setVisibility(View.GONE);
    // 初始化功能按钮
    styleButton(submitButton);

    // When the extra is absent, authUid keeps whatever the superclass holds; it is later passed to
    // queryOrder and submitCardInfo.
    if (hasExtra2("auth_uid")) {
      authUid = getIntent().getExtras().getString("auth_uid");
    }
    // This runs after the watchers are attached, so any text it puts into the fields passes
    // through afterTextChanged and sets the clear buttons.
    fillBindingInfo();
  }

  /** 页面销毁 */
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancels toaster after the superclass teardown; onClick uses it for the resend-wait message.
    toaster.cancel();
  }

  @Override
  public void afterTextChanged(Editable s) {
    // A clear button appears only when its field is non-empty and still editable, so fields filled
    // from the bound card get none. The verification code field checks only for emptiness.
    if ((!TextUtils.isEmpty(bankAccNameInput.getText()))
            && (bankAccNameInput.isEnabled())) {
      clearBankAccNameButton.setVisibility(View.VISIBLE);
    } else {
      clearBankAccNameButton.setVisibility(View.GONE);
    }
    if ((!TextUtils.isEmpty(idNumInput.getText())) && (idNumInput.isEnabled())) {
      clearIdNumButton.setVisibility(View.VISIBLE);
    } else {
      clearIdNumButton.setVisibility(View.GONE);
    }
    if ((!TextUtils.isEmpty(savingCardNumInput.getText()))
            && (savingCardNumInput.isEnabled())) {
      clearSavingCardNumButton.setVisibility(View.VISIBLE);
    } else {
      clearSavingCardNumButton.setVisibility(View.GONE);
    }
    if ((!TextUtils.isEmpty(bindingPhoneNumInput.getText()))
            && (bindingPhoneNumInput.isEnabled())) {
      clearBindingPhoneNumButton.setVisibility(View.VISIBLE);
    } else {
      clearBindingPhoneNumButton.setVisibility(View.GONE);
    }
    if (TextUtils.isEmpty(veriCodeInput.getText())) {
      clearVeriCodeButton.setVisibility(View.GONE);
    } else {
      clearVeriCodeButton.setVisibility(View.VISIBLE);
    }

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count,
                                int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Within the fast-click window the change is ignored and the submit button keeps its previous
    // state. Otherwise setEnabled takes isChecked directly, and only the background drawable
    // differs between the branches.
    if (!UiHelper.isFastClick()) {
      if (isChecked == false) {
        submitButton.setEnabled(isChecked);
        submitButton.setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.btn_frame_unclickable));
      } else {
        submitButton.setEnabled(isChecked);
        submitButton.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.btn_frame_clickable));
      }
    }
  }

  @Override
  public void onClick(View view) {
    if (!UiHelper.isFastClick()) {
      switch (view.getId()) {
        case R.id.btnGetVeriCode:
          /**逻辑放入逻辑抽类*/
          if (validateInputs(
                  savingCardNumInput, null, null,
                  bindingPhoneNumInput, bankAccNameInput, idNumInput, veriCodeInput, false)) {
            // While smsSent is true, a repeat tap only reports secondsLeft, e.g. 42 gives
            // "42秒后可再次发送验证码". Otherwise the timer starts before queryOrder, so the countdown
            // begins without waiting for the request.
            if (smsSent) {
              toaster.show(getApplicationContext(), secondsLeft + "秒后可再次发送验证码");
            } else {
              countDownTimer.start();
              queryOrder(messageHandler, authUid);
            }
            // This is reached on both branches, so after any valid tap the button is disabled and
            // smsSent is true; this method never clears them.
            setVeriCodeButtonState(false, sendCodeButton);
            smsSent = true;
          }
          break;
        case R.id.ibBankAccNameDel:
          /* 清空开户名输入框内容 */
          bankAccNameInput.setText(null);
          break;
        case R.id.ibIdNumDel:
          /* 清空身份证号输入框内容 */
          idNumInput.setText(null);
          break;
        case R.id.ibSavingCardNumDel:
          /* 清空储蓄卡卡号输入框内容 */
          savingCardNumInput.setText(null);
          break;
        case R.id.ibBindingPhoneNumDel:
          /* 清空绑定手机号输入框内容 */
          bindingPhoneNumInput.setText(null);
          break;
        case R.id.ibVeriCode:
          /* 清空验证码输入框内容 */
          veriCodeInput.setText(null);
          break;
        case R.id.btnOpenQuickPayment:
          /**逻辑放入逻辑抽类*/
          if(mode==0){
            submitCardInfo(savingCardNumInput, null, null,
                    bindingPhoneNumInput, bankAccNameInput, idNumInput, veriCodeInput, countDownTimer, sendCodeButton, authUid, messageHandler,
                    false);
          }else{
            submitVeriCode(veriCodeInput,
                    countDownTimer,sendCodeButton,  app.getBankId(),
                    messageHandler, null, null, false);

          }
          break;

        default:
          break;
      }
    }
  }
}
