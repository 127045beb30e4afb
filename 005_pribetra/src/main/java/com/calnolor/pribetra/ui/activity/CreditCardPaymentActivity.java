/*
 * Shows the credit card payment form for a bank chosen earlier. The bank icon, name and card tail
 * come from intent extras, and the product name and amount come from app. The user enters CVV2,
 * expiry and an SMS code. onCreate wires views and listeners once, and initCreditCardView fills
 * the content, which onNewIntent repeats for a new intent. onClick sends the code through
 * sendAuthCode and confirms through submitVeriCode; LogicCreditCardPaymentActivity holds the
 * countdown timer, smsSent, secondsLeft and messageHandler.
 */
package com.calnolor.pribetra.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnolor.pribetra.R;
import com.calnolor.pribetra.util.ActivityHelper;
import com.calnolor.pribetra.util.UiHelper;
import com.calnolor.pribetra.util.Logger;
import com.calnolor.pribetra.ui.activity.logic.LogicCreditCardPaymentActivity;
import com.calnolor.pribetra.ui.widget.CustomTextView;

public class CreditCardPaymentActivity extends LogicCreditCardPaymentActivity {
	/** 页面准备 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 配置模板
		setContentView(R.layout.activity_binding_credit_card);
		ActivityHelper.init(this);
		// 初始化页面元素
		scrollView = (ScrollView) findViewById(R.id.slPageContent);
		rootLayout = (LinearLayout) findViewById(R.id.llSignedContent);
		bankIcon = (ImageView) findViewById(R.id.ivBankCardIcon);
		bankNameText = (CustomTextView) findViewById(R.id.tvBankCardName);
		cardTailText = (TextView) findViewById(R.id.tvBankCardNum);
		productInfo = findViewById(R.id.icProductInfo);
		bankInfo = findViewById(R.id.icBankInfo);
		cvvRow = (RelativeLayout) findViewById(R.id.rlCVV2);
		expiryRow = (RelativeLayout) findViewById(R.id.rlEffectiveDate);
		codeRow = (LinearLayout) findViewById(R.id.llVeriCode);
		cvvInput = (EditText) findViewById(R.id.etCVV2);
		expiryInput = (EditText) findViewById(R.id.etEffectiveDate);
		codeInput = (EditText) findViewById(R.id.etVeriCode);
		clearCvvButton = (ImageButton) findViewById(R.id.ibCVV2Del);
		clearExpiryButton = (ImageButton) findViewById(R.id.ibEffectiveDateDel);
		clearCodeButton = (ImageButton) findViewById(R.id.ibVeriCode);
		agreeCheckBox = (CheckBox) findViewById(R.id.cbAgreement);
		sendCodeButton = (Button) findViewById(R.id.btnGetVeriCode);
		submitButton = (Button) findViewById(R.id.btnConfirmPayment);
		// 禁用快速重复点击
		UiHelper.adjustLayout(this, scrollView);
		// 初始化页面事件监听器
		bankInfo.setOnClickListener(this);
		cvvInput.addTextChangedListener(this);
		expiryInput.addTextChangedListener(this);
		codeInput.addTextChangedListener(this);
		clearCvvButton.setOnClickListener(this);
		clearExpiryButton.setOnClickListener(this);
		clearCodeButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// This is called last, so every view it fills is already bound.
		initCreditCardView();
	}

	/** 页面销毁 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		toaster.cancel();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.log("-------CreditCardPaymentActivity", "onNewIntent");
		// setIntent must come first, because initCreditCardView reads getIntent(). Without it, the
		// extras from the first launch would be shown again.
		setIntent(intent);
		initCreditCardView();
	}

	/**
	 * 初始化新卡View
	 * */
	private void initCreditCardView() {
		// 初始化Title元素
		setupTitleBar(true, getResources().getString(R.string.credit_payment), -1);
		//初始化获取验证码
		setVeriCodeButtonState(true, sendCodeButton);
		if ((hasExtra2("bank_code"))) {
			Logger.log("-------CreditCardPaymentActivity", "hasExtraValue");
			// bank_code is 1-based, so code 1 picks index 0. Codes past the end clamp to the last
			// entry: with 20 icons, code 25 gives 24 > 19 and shows icon 19.
			if((getIntent().getExtras().getInt("bank_code") - 1)>bankIconIds.length-1){
				bankIcon.setImageResource(bankIconIds[bankIconIds.length-1]);
			}else{
				bankIcon.setImageResource(bankIconIds[getIntent().getExtras().getInt(
						"bank_code") - 1]);
			}
		}

		if ((hasExtra2("bank_code"))) {
			// The bound is taken from bankIconIds, so bankNames must hold at least as many entries
			// for the else branch to stay in range.
			if((getIntent().getExtras().getInt("bank_code")-1)>bankIconIds.length-1){
				bankNameText.setText(bankNames[bankNames.length-1]);
			}else{
				bankNameText.setText(bankNames[getIntent().getExtras().getInt("bank_code")-1]);
			}
		}
		if (hasExtra2("bank_card_num")) {
			// bank_card_num is shown exactly as given, after the last-four-digits label.
			cardTailText.setText("卡号后四位：" + getIntent().getExtras().getString("bank_card_num"));
		}
		Logger.log("-------CreditCardPaymentActivity--bank_code:" + getIntent().getExtras().getInt("bank_code") + "--");
		Logger.log("-------CreditCardPaymentActivity--bank_card_num:" + getIntent().getExtras().getString("bank_card_num") + "--");
		// 加载可见组件
		productInfo.setVisibility(View.VISIBLE);
		bankInfo.setVisibility(View.VISIBLE);
		rootLayout.setVisibility(View.VISIBLE);
		cvvRow.setVisibility(View.VISIBLE);
		expiryRow.setVisibility(View.VISIBLE);
		Logger.log("rlCVV2", "是否显示");
		codeRow.setVisibility(View.VISIBLE);
		// 设置底部复选按钮的可见与不可见，此处不可见
		agreeCheckBox.setVisibility(View.GONE);
		// 初始化功能按钮
		styleButton(submitButton);
		// 商品信息
		((CustomTextView) productInfo
				.findViewById(R.id.ctProductName)).setText(app.getProductName());
		((CustomTextView) productInfo
				.findViewById(R.id.ctProductMoney)).setText("¥"
				+ app.getTotalAmt() + "元");

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only emptiness decides visibility; unlike the binding screen, there is no isEnabled
		// check.
		if (TextUtils.isEmpty(cvvInput.getText())) {
			clearCvvButton.setVisibility(View.GONE);
		} else {
			clearCvvButton.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(expiryInput.getText())) {
			clearExpiryButton.setVisibility(View.GONE);
		} else {
			clearExpiryButton.setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(codeInput.getText())) {
			clearCodeButton.setVisibility(View.GONE);
		} else {
			clearCodeButton.setVisibility(View.VISIBLE);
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
	public void onClick(View view) {
		if (!UiHelper.isFastClick()) {
			switch (view.getId()) {
				case R.id.btnGetVeriCode:
					// Nothing is validated before sending. CVV2 and expiry are read as typed at
					// request time and passed to sendAuthCode with the bank id from app.
					if (this.smsSent) {
						toaster.show(this.getApplicationContext(),
								this.secondsLeft + "秒后可再次发送验证码");
					} else {
						countDownTimer.start();
						String id = app.getBankId();
						String cvv2 = cvvInput.getText().toString();
						String effectiveDate = expiryInput.getText().toString();
						sendAuthCode(messageHandler, id, cvv2, effectiveDate);
					}
					// As on the binding screen, this runs on both branches.
					setVeriCodeButtonState(false, sendCodeButton);
					this.smsSent = true;
					break;
				case R.id.btnConfirmPayment:
					// The last flag is true here, where the savings card screens pass false, and
					// the CVV2 and expiry strings fill the slots they leave null.
					submitVeriCode(codeInput,
							countDownTimer, sendCodeButton,  app.getBankId(),
							messageHandler,  cvvInput.getText().toString(), expiryInput.getText().toString(),
							true);
					break;
				case R.id.ibEffectiveDateDel:
					/* 清空信用卡有效期输入框内容，同时清空验证码输入框内容 */
					expiryInput.setText(null);
					codeInput.setText(null);
					break;
				case R.id.ibCVV2Del:
					/* 清空信用卡安全码输入框内容 */
					cvvInput.setText(null);
					break;
				case R.id.ibVeriCode:
					codeInput.setText(null);
					break;
				case R.id.icBankInfo:
					Bundle bundle = new Bundle();
					// mark 2 goes to SelectBankActivity; unlike the savings card screen, this one
					// is not finished here.
					bundle.putInt("mark", 2);
					/* 如果用户重新选择了银行签约 */
					openActivityWithExtras(SelectBankActivity.class, bundle);
					break;
				default:
					break;
			}
		}
	}

}
