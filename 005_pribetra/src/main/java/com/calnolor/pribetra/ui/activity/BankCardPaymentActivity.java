/*
 * Shows the debit-card payment page, where the user picks quick payment or online banking.
 * onCreate inflates the layout, binds the page container, the product block and both option rows,
 * fills in the product name and price from app, and registers this activity as the click listener
 * for both rows. onClick passes quick payment to startBankCardPayment in the parent logic class
 * and opens OnLineBankingPaymentActivity for online banking. onDestroy cancels the toaster and
 * drops the lists and references the parent class holds.
 */
package com.calnolor.pribetra.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.calnolor.pribetra.R;
import com.calnolor.pribetra.util.ActivityHelper;
import com.calnolor.pribetra.util.UiHelper;
import com.calnolor.pribetra.ui.activity.logic.LogicBankCardPaymentActivity;
import com.calnolor.pribetra.ui.widget.CustomTextView;

/**
 * 储蓄卡
 */
public class BankCardPaymentActivity extends LogicBankCardPaymentActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_card_payment);
		ActivityHelper.init(this);

		pageContent = (ScrollView) findViewById(R.id.slPageContent);// 页面内容容器
		productInfo = findViewById(R.id.icProductInfo);// 存放产品信息的容器
		this.quickPaymentLayout = (LinearLayout) findViewById(R.id.llQuickPayment);// 快捷支付容器
		this.onlineBankingLayout = (LinearLayout) findViewById(R.id.llOnLineBanking);// 网银支付容器

		UiHelper.adjustLayout(this, this.pageContent);// 调整布局

		this.quickPaymentLayout.setOnClickListener(this);
		this.onlineBankingLayout.setOnClickListener(this);

		// When hasExtra2 returns true for "short_pay", setupTitleBar gets false as its first
		// argument; otherwise it gets true.
		boolean isRichang = hasExtra2("short_pay") ? false : true;
		this.setupTitleBar(isRichang, this.getResources().getString(R.string.bank_card_payment), -1);// 设置标题
		CustomTextView productName = (CustomTextView) this.productInfo.findViewById(R.id.ctProductName);
		productName.setText(this.app.getProductName());// 产品名称
		CustomTextView productMoney = (CustomTextView) this.productInfo.findViewById(R.id.ctProductMoney);
		// The value of getTotalAmt is concatenated between ¥ and 元 as-is, with no number
		// formatting.
		productMoney.setText("¥" + this.app.getTotalAmt() + "元");// 产品价格
	}

	@Override
	public void onClick(View targetView)
	{
		// Clicks that UiHelper.isFastClick reports as too close together are dropped, so a double
		// tap cannot start two payments or open two pages.
		if (!UiHelper.isFastClick())
		{
			switch (targetView.getId())
			{
				case R.id.llQuickPayment:// 快捷支付
					startBankCardPayment(this);
					break;
				case R.id.llOnLineBanking:// 网上银行支付
					this.openActivity(OnLineBankingPaymentActivity.class);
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
		// Cancelling here keeps a pending toast from staying on screen after the page is gone.
		this.toaster.cancel();
		if (itemList != null)
		{
			itemList.clear();
			itemList = null;
		}
		if (optionList != null)
		{
			optionList.clear();
			optionList = null;
		}
		if (pendingRequest != null)
		{
			pendingRequest = null;
		}
		if (cachedView != null)
		{
			cachedView = null;
		}

	}
}
