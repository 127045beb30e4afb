/*
 * Runs the credit card binding screen. onCreate binds the card, holder, phone, ID, CVV, expiry and
 * SMS code fields with their clear buttons, registers the activity itself as text watcher and
 * click listener, and then fills in binding data. Each edit reruns afterTextChanged, which decides
 * which clear buttons appear. The send-code button validates input, then starts the countdown and
 * requests a code once. The confirm button submits either the full card details or only the code,
 * depending on retryCount2. State such as cardInfo, bindCode, smsSent and the timer is shared with
 * the superclass.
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
import com.calnolor.pribetra.ui.activity.logic.LogicBindingCreditCardActivity;

/**
 * 信用卡支付页面
 */
public class BindingCreditCardActivity extends LogicBindingCreditCardActivity
{
    /**
     * 在实现TextWatcher接口里面的方法，在编辑框中内容改变时调用
     *
     * @param s Editable
     */
    @Override
    public void afterTextChanged(Editable s)
    {
        // Each clear button shows only when its field has text and the paired cardInfo value is
        // empty. Fields filled from cardInfo therefore get no clear button.
        if (!TextUtils.isEmpty(cardNumInput.getText())
                && TextUtils.isEmpty(cardInfo.getCardNo()))
        {
            clearCardNumButton.setVisibility(View.VISIBLE);
        }
        else
        {
            clearCardNumButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(holderInput.getText())
                && TextUtils.isEmpty(cardInfo.getPayerName()))
        {
            clearHolderButton.setVisibility(View.VISIBLE);
        }
        else
        {
            clearHolderButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(phoneInput.getText())
                && TextUtils.isEmpty(cardInfo.getPhoneNumber()))
        {
            clearPhoneButton.setVisibility(View.VISIBLE);
        }
        else
        {
            clearPhoneButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(idInput.getText())
                && TextUtils.isEmpty(cardInfo.getIdNumber()))
        {
            clearIdButton.setVisibility(View.VISIBLE);
        }
        else
        {
            clearIdButton.setVisibility(View.GONE);
        }
        // The CVV, expiry and code clear buttons depend only on their own field's text, with no
        // cardInfo check, so they appear whenever that field is non-empty.
        if (TextUtils.isEmpty(cvvInput.getText()))
        {
            clearCvvButton.setVisibility(View.GONE);
        }
        else
        {
            clearCvvButton.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(expiryInput.getText()))
        {
            clearExpiryButton.setVisibility(View.GONE);
        }
        else
        {
            clearExpiryButton.setVisibility(View.VISIBLE);

        }
        if (TextUtils.isEmpty(codeInput.getText()))
        {
            clearCodeButton.setVisibility(View.GONE);
        }
        else
        {
            clearCodeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 在实现TextWatcher接口里面的方法，在编辑框中内容改变时调用
     *
     * @param s     CharSequence
     * @param start int
     * @param count int
     * @param after int
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    /**
     * 当checkBox的状态被改变的时候调用。
     *
     * @param buttonView View
     * @param isChecked  是否被选中
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // When isFastClick reports a rapid repeat, the change is ignored and the submit button
        // keeps its previous enabled state and background.
        if (!UiHelper.isFastClick())
        {
            if (!isChecked)
            {
                // The checkbox enables or disables the confirm button and swaps its background
                // to match.
                this.submitButton.setEnabled(isChecked);
                this.submitButton.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.btn_frame_unclickable));
            }
            else
            {
                // isChecked is true here, so the button is enabled and gets the clickable frame.
                this.submitButton.setEnabled(isChecked);
                this.submitButton.setBackgroundDrawable(getResources()
                        .getDrawable(R.drawable.btn_frame_clickable));
            }
        }
    }

    /**
     * 在实现TextWatcher接口里面的方法，在编辑框中内容改变时调用
     *
     * @param s      CharSequence
     * @param start  int
     * @param before int
     * @param count  int
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    /**
     * 事件监听器
     *
     * @param v view
     */
    @Override
    public void onClick(View v)
    {
        // Every click is dropped when isFastClick returns true, so none of the cases below run for
        // it.
        if (!UiHelper.isFastClick())
        {
            switch (v.getId())
            {
                //清除输入按钮
                case R.id.ibCreditCardNumDel:
                    // Each clear button empties the field bound to it in onCreate.
                    cardNumInput.setText(null);
                    break;
                case R.id.ibHolderNameDel:
                    holderInput.setText(null);
                    break;
                case R.id.ibHolderPhoneNumDel:
                    phoneInput.setText(null);
                    break;
                case R.id.ibHolderIdNumDel:
                    idInput.setText(null);
                    break;
                case R.id.ibCVV2Del:
                    cvvInput.setText(null);
                    break;
                case R.id.ibEffectiveDateDel:
                    expiryInput.setText(null);
                    break;
                case R.id.ibVeriCode:
                    codeInput.setText(null);
                    break;
                //获取验证码按钮
                case R.id.btnGetVeriCode:
                    // This send-code check passes false as the final argument to validateInputs,
                    // while submitCardInfo below gets true. On failure the method returns before
                    // smsSent or the button state change, so the user can correct the input and
                    // press again.
                    if (!validateInputs(cardNumInput, expiryInput, cvvInput, phoneInput, holderInput, idInput, codeInput, false))
                    {
                        return;
                    }
                    // smsSent marks that a code was already requested. Later presses only show
                    // a message built from secondsLeft and do not start a new request.
                    if (smsSent)
                    {
                        // The message is the current secondsLeft followed by a fixed suffix. For
                        // example, 45 gives "45" plus that suffix.
                        String text = String.valueOf(secondsLeft) + "\u79d2\u540e\u53ef\u518d\u6b21\u53d1\u9001\u9a8c\u8bc1\u7801";
                        toaster.show(getApplicationContext(), text);
                    }
                    else
                    {
                        // On the first valid press the countdown starts, and then queryOrder is
                        // called with the handler and bindCode.
                        countDownTimer.start();
                        queryOrder(handler, bindCode);
                    }
                    // Both branches disable the send-code button and set smsSent. Nothing in this
                    // class clears the flag, so once it is set, every later press takes the
                    // message branch.
                    setVeriCodeButtonState(false, sendCodeButton);
                    smsSent = true;
                    break;
                //信用卡支付按钮
                case R.id.btnConfirmPayment:
                    // A retryCount2 of 0 selects a full submission of all seven fields together
                    // with the timer, button, bindCode and handler. Any other value resubmits only
                    // the code, with the bank id from app and two null arguments.
                    if (retryCount2 == 0)
                    {
                        submitCardInfo(cardNumInput, expiryInput, cvvInput, phoneInput, holderInput, idInput, codeInput, countDownTimer, sendCodeButton, bindCode, handler, true);
                    }
                    else
                    {
                        submitVeriCode(codeInput, countDownTimer, sendCodeButton, app.getBankId(), handler, null, null, true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Activity生命周期
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before the findViewById calls below, or each lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_credit_card);
        ActivityHelper.init(this);

        //initialize UI
        scrollView = (ScrollView) findViewById(R.id.slPageContent);
        // Each cast must match the widget type in activity_binding_credit_card, otherwise a
        // ClassCastException is thrown here.
        cardNumLayout = (RelativeLayout) findViewById(R.id.rlCreditCardNum);
        holderLayout = (RelativeLayout) findViewById(R.id.rlHolderName);
        phoneLayout = (RelativeLayout) findViewById(R.id.rlHolderPhoneNum);
        idLayout = (RelativeLayout) findViewById(R.id.rlHolderIdNum);
        cvvLayout = (RelativeLayout) findViewById(R.id.rlCVV2);
        expiryLayout = (RelativeLayout) findViewById(R.id.rlEffectiveDate);
        codeLayout = (LinearLayout) findViewById(R.id.llVeriCode);
        cardNumInput = (EditText) findViewById(R.id.etCreditCardNum);
        holderInput = (EditText) findViewById(R.id.etHolderName);
        phoneInput = (EditText) findViewById(R.id.etHolderPhoneNum);
        idInput = (EditText) findViewById(R.id.etHolderIdNum);
        cvvInput = (EditText) findViewById(R.id.etCVV2);
        expiryInput = (EditText) findViewById(R.id.etEffectiveDate);
        codeInput = (EditText) findViewById(R.id.etVeriCode);
        clearCardNumButton = (ImageButton) findViewById(R.id.ibCreditCardNumDel);
        clearHolderButton = (ImageButton) findViewById(R.id.ibHolderNameDel);
        clearPhoneButton = (ImageButton) findViewById(R.id.ibHolderPhoneNumDel);
        clearIdButton = (ImageButton) findViewById(R.id.ibHolderIdNumDel);
        clearCvvButton = (ImageButton) findViewById(R.id.ibCVV2Del);
        clearExpiryButton = (ImageButton) findViewById(R.id.ibEffectiveDateDel);
        clearCodeButton = (ImageButton) findViewById(R.id.ibVeriCode);
        agreementCheckBox = (CheckBox) findViewById(R.id.cbAgreement);
        sendCodeButton = (Button) findViewById(R.id.btnGetVeriCode);
        submitButton = (Button) findViewById(R.id.btnConfirmPayment);
        // adjustLayout runs after scrollView is assigned, because it receives that view.
        UiHelper.adjustLayout(BindingCreditCardActivity.this, this.scrollView);

        //add listener
        cardNumInput.addTextChangedListener(this);
        // All seven inputs share this watcher, so a change in any one of them reruns
        // afterTextChanged over every clear button.
        holderInput.addTextChangedListener(this);
        phoneInput.addTextChangedListener(this);
        idInput.addTextChangedListener(this);
        cvvInput.addTextChangedListener(this);
        expiryInput.addTextChangedListener(this);
        codeInput.addTextChangedListener(this);

        // The seven clear buttons and the two action buttons all route to onClick, which tells
        // them apart by view id.
        clearCardNumButton.setOnClickListener(this);
        clearHolderButton.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        clearIdButton.setOnClickListener(this);
        clearCvvButton.setOnClickListener(this);
        clearExpiryButton.setOnClickListener(this);
        clearCodeButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        setupTitleBar(true, getResources().getString(R.string.binding_credit_card), -1);
        // The seven layouts are passed by position, so their order must match the parameters of
        // applyLayoutVisibility.
        applyLayoutVisibility(cardNumLayout, expiryLayout, cvvLayout, phoneLayout, holderLayout, idLayout, codeLayout);
        // The agreement checkbox is hidden on this screen, so the user cannot toggle it.
        agreementCheckBox.setVisibility(View.GONE);

        //按钮样式
        styleButton(submitButton);

        // bindCode is read only when the auth_uid extra is present. Otherwise it keeps whatever
        // value it already had.
        if (hasExtra2("auth_uid"))
        {
            bindCode = getIntent().getExtras().getString("auth_uid");
        }

        //填充交易相关信息
        fillBindingInfo();
    }

    /**
     * Activity生命周期
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        toaster.cancel();
    }
}
