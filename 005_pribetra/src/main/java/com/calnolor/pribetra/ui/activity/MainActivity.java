/*
 * Shows the entry page that lists the payment methods for the current product. onCreate binds six
 * method rows, sets this activity as their click listener, shows the product name and price from
 * app, and then creates a SystemChecker and calls refreshPaymentOptions from the parent logic
 * class. onClick opens the matching activity for the debit-card, U card, phone-card, game-card and
 * online-banking rows. For the WeChat row it calls startWechatPay with the inherited handler and
 * opens no page.
 */
package com.calnolor.pribetra.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.calnolor.pribetra.R;
import com.calnolor.pribetra.util.ActivityHelper;
import com.calnolor.pribetra.util.SystemChecker;
import com.calnolor.pribetra.util.UiHelper;
import com.calnolor.pribetra.ui.activity.logic.LogicMainActivity;
import com.calnolor.pribetra.ui.widget.CustomTextView;

/**
 * 支付方式选择
 */
public class MainActivity extends LogicMainActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ActivityHelper.init(this);

		this.pageContent = (ScrollView) findViewById(R.id.slPageContent);// 页面内容容器
		productInfo = findViewById(R.id.icProductInfo);// 存放产品信息的容器
		bankCardLayout = (LinearLayout) findViewById(R.id.llMainBankCardPay);// 储蓄卡支付容器
		ucardLayout = (LinearLayout) findViewById(R.id.llMainUCardPay);// U卡支付容器
		phoneCardLayout = (LinearLayout) findViewById(R.id.llMainPhoneCardPay);// 话费卡支付容器
		gameCardLayout = (LinearLayout) findViewById(R.id.llMainGameCardPay);// 游戏卡支付容器
		wechatPayLayout = (LinearLayout) findViewById(R.id.llMainWechatPay);// 微信支付容器
		onlineBankingLayout = (LinearLayout) findViewById(R.id.llOnLineBanking);// 网上银行支付容器

		// adjustLayout runs after every row is bound and before any listener is set, the same
		// order the other payment pages use.
		UiHelper.adjustLayout(this, this.pageContent);// 调整布局

		// 添加事件响应处理
		this.bankCardLayout.setOnClickListener(this);
		this.ucardLayout.setOnClickListener(this);
		this.phoneCardLayout.setOnClickListener(this);
		this.gameCardLayout.setOnClickListener(this);
		this.wechatPayLayout.setOnClickListener(this);
		this.onlineBankingLayout.setOnClickListener(this);

		// Unlike the card pages, this page does not check hasExtra2 and always passes false as the
		// first argument.
		this.setupTitleBar(false, this.getResources().getString(R.string.app_name), -1);// 设置标题

		CustomTextView productName = (CustomTextView) this.productInfo.findViewById(R.id.ctProductName);
		productName.setText(this.app.getProductName());// 产品名称
		CustomTextView productMoney = (CustomTextView) this.productInfo.findViewById(R.id.ctProductMoney);
		productMoney.setText("¥" + this.app.getTotalAmt() + "元");// 产品价格

		// systemChecker is assigned just before refreshPaymentOptions runs, after all rows and
		// texts are in place, so that call sees a fully bound page.
		this.systemChecker = new SystemChecker(this);
		this.refreshPaymentOptions();
	}

	@Override
	public void onClick(View targetView)
	{
		// Clicks that UiHelper.isFastClick reports as too quick are dropped, so a double tap
		// cannot open the same payment page twice.
		if (!UiHelper.isFastClick())
		{
			switch (targetView.getId())
			{
				case R.id.llMainBankCardPay:// 储蓄卡
					this.openActivity(BankCardPaymentActivity.class);
					break;
				case R.id.llMainUCardPay:// U卡
					this.openActivity(UcardPaymentActivity.class);
					break;
				case R.id.llMainPhoneCardPay:// 话费卡
					this.openActivity(PhoneCardPaymentActivity.class);
					break;
				case R.id.llMainGameCardPay:// 游戏卡
					this.openActivity(GameCardPaymentActivity.class);
					break;
				case R.id.llMainWechatPay:// 微信支付
					// WeChat is the only choice handled in place; the inherited handler is passed
					// to startWechatPay instead of opening another activity.
					this.startWechatPay(this.handler);
					break;
				case R.id.llOnLineBanking:// 网上银行支付
					this.openActivity(OnLineBankingPaymentActivity.class);
					break;
				default:
					break;
			}

		}
	}
}
