/*
 * Collects a phone card number and password and submits a phone-card payment. onCreate binds the
 * form, registers this activity as text watcher, click listener and provider-spinner listener, and
 * fills the spinner with one formatted label per entry of app.getBankIds(), or shows a toast when
 * that array is null. Selecting a provider stores its id in payType and calls queryCardInfo.
 * Pressing pay checks the form through validateForType with the selected position and calls
 * showPayingDialog only if that check passes. onDestroy drops cardTypes and amounts.
 */
package com.calnolor.pribetra.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.calnolor.pribetra.R;
import com.calnolor.pribetra.util.ActivityHelper;
import com.calnolor.pribetra.util.UiHelper;
import com.calnolor.pribetra.util.ValueFormatter;
import com.calnolor.pribetra.ui.bank.SpinnerStringAdapter2;
import com.calnolor.pribetra.ui.activity.logic.LogicPhoneCardPaymentActivity;
import com.calnolor.pribetra.ui.widget.CustomTextView;

/**
 * 手机卡充值
 */
public class PhoneCardPaymentActivity extends LogicPhoneCardPaymentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_card_payment);
		ActivityHelper.init(this);

		formScrollView = (ScrollView) findViewById(R.id.slPageContent);// 页面内容容器
		bottomBar = findViewById(R.id.icProductInfo);// 存放产品信息的容器
		cardLayout = (LinearLayout) findViewById(R.id.llFaceValue);// 面额容器
		cardTypeSpinner = (Spinner) findViewById(R.id.spServiceProvider);// 服务商
		amountSpinner = (Spinner) findViewById(R.id.spFaceValue);// 面额

		cardNumberEdit = (EditText) findViewById(R.id.etPhoneCardNum);
		cardPasswordEdit = (EditText) findViewById(R.id.etPhoneCardPwd);
		clearCardNumberButton = (ImageButton) findViewById(R.id.ibPhoneCardNumDel);
		clearPasswordButton = (ImageButton) findViewById(R.id.ibPhoneCardPwdDel);
		submitButton = (Button) findViewById(R.id.btnPhoneCardPayment);// 充值按钮

		// The layout is adjusted on formScrollView, the page's scroll container.
		UiHelper.adjustLayout(this, this.formScrollView);// 调整布局

		cardNumberEdit.addTextChangedListener(this);
		cardPasswordEdit.addTextChangedListener(this);
		clearCardNumberButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);
		cardTypeSpinner.setOnItemSelectedListener(this);
		submitButton.setOnClickListener(this);

		// When hasExtra2 returns true for "phone_card_pay", setupTitleBar gets false as its first
		// argument; otherwise it gets true.
		boolean isRichang = hasExtra2("phone_card_pay") ? false : true;
		setupTitleBar(isRichang, this.getResources().getString(R.string.phone_card_payment), -1);// 设置标题
		CustomTextView productName = (CustomTextView) bottomBar.findViewById(R.id.ctProductName);
		productName.setText(this.app.getProductName());// 产品名称
		CustomTextView productMoney = (CustomTextView) bottomBar.findViewById(R.id.ctProductMoney);
		productMoney.setText("¥" + this.app.getTotalAmt() + "元");// 产品价格

		// One label is built per phone value, in the same order, so spinner position i matches
		// getBankIds()[i].
		if (this.app.getBankIds() != null)
		{
			cardTypes = new String[this.app.getBankIds().length];
			for (int i = 0; i < this.app.getBankIds().length; i++)
			{
				// The label text for each id comes entirely from ValueFormatter.format.
				cardTypes[i] = ValueFormatter.format(Integer.valueOf(this.app.getBankIds()[i].intValue()));

			}
			cardTypeAdapter = new SpinnerStringAdapter2(this, cardTypes);
			// Setting the adapter makes the spinner select position 0, so onItemSelected runs once
			// for the first entry and payType is filled before the user touches the spinner. With
			// a null getBankIds() no adapter is set and payType stays unset.
			cardTypeSpinner.setAdapter(cardTypeAdapter);
		}
		else
		{
			toaster.show(this, "话费卡相关数据获取失败,\u7a0d\u540e\u8bf7\u91cd\u8bd5!");
		}
	}

	@Override
	public void onClick(View targetView)
	{
		// Clicks that UiHelper.isFastClick reports as too quick are ignored, so one tap cannot
		// submit the payment twice.
		if (!UiHelper.isFastClick())
		{
			switch (targetView.getId())
			{
				case R.id.ibPhoneCardNumDel:
					// Setting null empties the field, which fires afterTextChanged and hides this
					// clear button.
					this.cardNumberEdit.setText(null);
					break;
				case R.id.ibPhoneCardPwdDel:
					this.cardPasswordEdit.setText(null);
					break;
				case R.id.btnPhoneCardPayment:
					// validateForType gets the spinner position, not the id. When no adapter was
					// set, getSelectedItemPosition returns AdapterView.INVALID_POSITION, which is
					// -1.
					if (validateForType(cardTypeSpinner.getSelectedItemPosition())) // 校验输入格式
					{
						showPayingDialog();// 提交支付
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		this.toaster.cancel();
		if (cardTypes != null)
		{
			// Only the references are dropped here; the arrays themselves are not emptied.
			cardTypes = null;
		}
		if (amounts != null)
		{
			amounts = null;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// Position i indexes getBankIds() directly, which holds because cardTypes was built from
		// that array in the same order. payType keeps the selected id after this call.
		payType = this.app.getBankIds()[position];
		this.queryCardInfo(payType);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// The argument s is ignored because one watcher serves both fields. Both fields are
		// rechecked on every change, and each clear button is shown only while its own field holds
		// text.
		if (TextUtils.isEmpty(cardNumberEdit.getText()))
		{
			this.clearCardNumberButton.setVisibility(View.GONE);
		}
		else
		{
			this.clearCardNumberButton.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(cardPasswordEdit.getText()))
		{
			this.clearPasswordButton.setVisibility(View.GONE);
		}
		else
		{
			this.clearPasswordButton.setVisibility(View.VISIBLE);
		}
	}

}
