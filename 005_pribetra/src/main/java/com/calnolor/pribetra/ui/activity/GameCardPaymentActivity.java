/*
 * Collects a game card number and password and submits a game-card payment. onCreate binds the
 * form, wires the provider spinner, both text fields, both clear buttons and the pay button to
 * this activity, and fills the spinner with one formatted label per entry of app.getPayTypeIds(),
 * or shows a toast when that array is null. Selecting a provider calls requestAmount with the
 * matching id. Typing toggles each clear button. Pressing pay runs validateInput and calls
 * showPayingDialog only if validation passes. onDestroy releases amountLabels and amountValues.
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
import com.calnolor.pribetra.ui.activity.logic.LogicGameCardPaymentActivity;
import com.calnolor.pribetra.ui.widget.CustomTextView;

/**
 * 游戏卡充值
 */
public class GameCardPaymentActivity extends LogicGameCardPaymentActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_card_payment);
		ActivityHelper.init(this);

		pageContent = (ScrollView) findViewById(R.id.slPageContent);// 页面内容容器
		productInfo = findViewById(R.id.icProductInfo);// 存放产品信息的容器
		amountLayout = (LinearLayout) findViewById(R.id.llFaceValue);// 面额容器
		cardTypeSpinner = (Spinner) findViewById(R.id.spServiceProvider);// 服务商
		amountSpinner = (Spinner) findViewById(R.id.spFaceValue);// 面额
		
		cardNumInput = (EditText) findViewById(R.id.etGameCardNum);
		cardPwdInput = (EditText) findViewById(R.id.etGameCardPwd);
		cardNumClear = (ImageButton) findViewById(R.id.ibGameCardNumDel);
		cardPwdClear = (ImageButton) findViewById(R.id.ibGameCardPwdDel);
		payButton = (Button) findViewById(R.id.btnGameCardPayment);// 充值按钮

		UiHelper.adjustLayout(this, this.pageContent);// 调整布局

		cardTypeSpinner.setOnItemSelectedListener(this);
		cardNumInput.addTextChangedListener(this);
		cardPwdInput.addTextChangedListener(this);
		cardNumClear.setOnClickListener(this);
		cardPwdClear.setOnClickListener(this);
		payButton.setOnClickListener(this);

		// When hasExtra2 returns true for "game_card_pay", setupTitleBar gets false as its first
		// argument; otherwise it gets true.
		boolean isRichang = hasExtra2("game_card_pay") ? false : true;
		this.setupTitleBar(isRichang, this.getResources().getString(R.string.game_card_payment), -1);// 设置标题
		CustomTextView productName = (CustomTextView) productInfo.findViewById(R.id.ctProductName);
		productName.setText(this.app.getProductName());// 产品名称
		CustomTextView productMoney = (CustomTextView) productInfo.findViewById(R.id.ctProductMoney);
		productMoney.setText("¥" + this.app.getTotalAmt() + "元");// 产品价格

		// One label is built per game value, in the same order, so spinner position i always
		// matches getPayTypeIds()[i].
		if (this.app.getPayTypeIds() != null)
		{
			amountLabels = new String[this.app.getPayTypeIds().length];
			for (int i = 0; i < this.app.getPayTypeIds().length; i++)
			{
				// Each id is unboxed and boxed again before it goes to ValueFormatter.format, so
				// the label text depends entirely on that formatter.
				amountLabels[i] = ValueFormatter.format(Integer.valueOf(this.app.getPayTypeIds()[i].intValue()));
			}
			cardTypeAdapter = new SpinnerStringAdapter2(this, amountLabels);
			// Setting an adapter makes the spinner select position 0, so onItemSelected runs once
			// for the first provider without any user action. When getPayTypeIds() is null, no
			// adapter is set and onItemSelected never fires.
			cardTypeSpinner.setAdapter(cardTypeAdapter);
		}
		else
		{
			// Only a toast is shown on this path; the page stays open with an empty provider
			// spinner.
			toaster.show(this, "游戏卡相关数据获取失败,\u7a0d\u540e\u8bf7\u91cd\u8bd5!");
		}
	}

	@Override
	public void onClick(View targetView)
	{
		// Clicks that UiHelper.isFastClick reports as too quick are ignored, which keeps one tap
		// on the pay button from submitting twice.
		if (!UiHelper.isFastClick())
		{
			switch (targetView.getId())
			{
				case R.id.ibGameCardNumDel:
					// Setting null empties the field, which triggers afterTextChanged and hides
					// the matching clear button again.
					cardNumInput.setText(null);
					break;
				case R.id.ibGameCardPwdDel:
					cardPwdInput.setText(null);
					break;
				case R.id.btnGameCardPayment:
					// The paying dialog opens only when validateInput returns true. A failed check
					// leaves the form as it is.
					if (validateInput()) // 校验输入格式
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
		if (amountLabels != null)
		{
			// Only the references are dropped here; the arrays themselves are not cleared.
			amountLabels = null;
		}
		if (amountValues != null)
		{
			amountValues = null;
		}
	}

	/**
	 * The position indexes getPayTypeIds() directly. This holds only because the adapter labels
	 * were built from that same array in the same order.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		this.requestAmount(app.getPayTypeIds()[position].intValue());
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
		// The argument s is ignored because the same watcher is attached to both fields. Both
		// fields are rechecked on every change, and each clear button is shown only while its own
		// field holds text.
		if (TextUtils.isEmpty(cardNumInput.getText()))
		{
			this.cardNumClear.setVisibility(View.GONE);
		}
		else
		{
			this.cardNumClear.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(cardPwdInput.getText()))
		{
			this.cardPwdClear.setVisibility(View.GONE);
		}
		else
		{
			this.cardPwdClear.setVisibility(View.VISIBLE);
		}
	}

}
