/*
 * Shows the payment screen for an already bound savings card on the binding screen's layout,
 * keeping only the bank summary, product info and SMS code row. The bank icon, name and card tail
 * come from intent extras, and the product name and amount come from app. onClick requests the
 * code through queryPayment and confirms through submitVeriCode, both on
 * LogicSavingCardPaymentActivity, which also holds the countdown state. Tapping the bank summary
 * switches to bank selection.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.calnolor.pribetra.R;
import com.calnolor.pribetra.util.ActivityHelper;
import com.calnolor.pribetra.util.UiHelper;
import com.calnolor.pribetra.util.Logger;
import com.calnolor.pribetra.ui.activity.logic.LogicSavingCardPaymentActivity;
import com.calnolor.pribetra.ui.widget.CustomTextView;

/**
 * 已绑定的快捷支付界面
 * */
public class SavingCardPaymentActivity extends LogicSavingCardPaymentActivity {
	/** 页面准备 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 配置模板
		setContentView(R.layout.activity_binding_saving_card);
		ActivityHelper.init(this);
		// 初始化页面元素
		scrollView = (ScrollView) findViewById(R.id.slPageContent);
		rootLayout = (LinearLayout) findViewById(R.id.llSignedContent);
		bankIcon = (ImageView) findViewById(R.id.ivBankCardIcon);
		bankNameText = (CustomTextView) findViewById(R.id.tvBankCardName);
		cardTailText = (TextView) findViewById(R.id.tvBankCardNum);
		bankInfo = findViewById(R.id.icBankInfo);
		productInfo = findViewById(R.id.icProductInfo);
		codeRow = (LinearLayout) findViewById(R.id.llVeriCode);
		codeInput = (EditText) findViewById(R.id.etVeriCode);

		clearCodeButton = (ImageButton) findViewById(R.id.ibVeriCode);
		agreeCheckBox = (CheckBox) findViewById(R.id.cbAgreement);
		sendCodeButton = (Button) findViewById(R.id.btnGetVeriCode);
		submitButton = (Button) findViewById(R.id.btnOpenQuickPayment);
		// 禁用快速重复点击
		UiHelper.adjustLayout(this, scrollView);
		// 初始化页面事件监听器
		bankInfo.setOnClickListener(this);
		codeInput.addTextChangedListener(this);
		clearCodeButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		initSavingCardView();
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
		// The intent is set before initSavingCardView so that the new extras are read, not the
		// ones from the launch.
		setIntent(intent);
		initSavingCardView();
	}
	/** 初始化新卡View */
	private void initSavingCardView() {
		// 初始化Title元素
		setupTitleBar(true, getResources().getString(R.string.saving_payment), -1);
		//初始化获取验证码
		setVeriCodeButtonState(true, sendCodeButton);
		if ((hasExtra2("bank_code"))) {
			// This is the same 1-based clamped lookup as on the credit card screen: code 1 gives
			// index 0, and codes past the end show the last icon.
			if((getIntent().getExtras().getInt("bank_code") - 1)>bankIconIds.length-1){
				bankIcon.setImageResource(bankIconIds[bankIconIds.length-1]);
			}else{
				bankIcon.setImageResource(bankIconIds[getIntent().getExtras().getInt(
						"bank_code") - 1]);
			}

		}

		if ((hasExtra2("bank_code"))) {
			if((getIntent().getExtras().getInt("bank_code") - 1)>bankIconIds.length-1){
				bankNameText.setText(bankNames[bankNames.length-1]);
			}else{
				bankNameText.setText(bankNames[getIntent().getExtras().getInt(
						"bank_code") - 1]);
			}
		}
		if (hasExtra2("bank_card_num")) {
			cardTailText.setText("卡号后四位：" + getIntent().getExtras().getString("bank_card_num"));
		}
		// 加载可见组件
		bankInfo.setVisibility(View.VISIBLE);
		productInfo.setVisibility(View.VISIBLE);
		// With llSignedContent hidden, the code row is the only input left; the card-detail rows
		// of this layout are not looked up in this class.
		rootLayout.setVisibility(View.GONE);
		codeRow.setVisibility(View.VISIBLE);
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
		// codeInput is the only watched field, so this one check covers every text change.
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
					// Unlike the binding screen, no inputs are validated before queryPayment. The
					// timer starts first, and the button is disabled and smsSent set on both
					// branches.
					if (this.smsSent) {
						toaster.show(this.getApplicationContext(),
								this.secondsLeft + "秒后可再次发送验证码");
					} else {
						this.countDownTimer.start();
						queryPayment(this.messageHandler,
								app.getBankId());
					}
					setVeriCodeButtonState(false, sendCodeButton);
					this.smsSent = true;
					break;
				case R.id.ibVeriCode:
					/* 清空验证码输入框内容 */
					codeInput.setText(null);
					break;
				case R.id.btnOpenQuickPayment:
					// This passes null for the CVV2 and expiry slots and false as the last flag,
					// the same call the binding screen makes when mode is not 0.
					submitVeriCode(codeInput,
							countDownTimer, sendCodeButton, app.getBankId(),
							messageHandler, null, null, false);
					break;
				case R.id.icBankInfo:
					Bundle bundle = new Bundle();
					bundle.putInt("mark", 2);
					/** 如果用户重新选择了银行签约 */
					openActivityWithExtras(SelectBankActivity.class, bundle);
					// Unlike the credit card screen, this one calls finishActivity right after
					// opening bank selection.
					finishActivity();
					break;

				default:
					break;
			}
		}

	}

}
