/*
 * Shows the outcome of a payment. onCreate binds the status icon and text, the success block
 * (order number, paid amount, processing hint) and the failure block. It fills in the product
 * name, price, order number and paid amount from app, then calls refreshStatus from the parent
 * logic class to set what is shown. The return button reports the result through
 * returnResultToMerchant and then closes every activity with ActivityHelper.finishAll. onDestroy
 * clears the payment info stored in app.
 */
package com.calnolor.pribetra.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnolor.pribetra.R;
import com.calnolor.pribetra.util.ActivityHelper;
import com.calnolor.pribetra.util.UiHelper;
import com.calnolor.pribetra.ui.activity.logic.LogicPaymentResultActivity;
import com.calnolor.pribetra.ui.widget.CustomTextView;

/**
 * 支付结果通知
 */
public class PaymentResultActivity extends LogicPaymentResultActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_result);
		ActivityHelper.init(this);

		this.rootView = findViewById(R.id.icProductInfo);// 产品信息根容器
		this.statusIcon = (ImageView) findViewById(R.id.ivPayResult); // 图标
		this.statusText = (TextView) findViewById(R.id.tvPayResult); // 提示信息文字

		this.successLayout = (LinearLayout) findViewById(R.id.llPaySuccess); // 支付成功容器
		this.flowNumText = (CustomTextView) findViewById(R.id.tvTransactionFlowNum); // 交易流水号
		this.paidAmountText = (TextView) findViewById(R.id.tvActualPaymentAmount); // 实付金额
		this.processingHint = (TextView) findViewById(R.id.tvAsynchronousPrompt); // 异步提示

		this.failureLayout = (LinearLayout) findViewById(R.id.llPayFailed);// 支付失败容器
		this.failedPromptText = (TextView) findViewById(R.id.tvFailedPrompt); // 支付失败提示

		this.returnButton = (Button) findViewById(R.id.btnReturnAccount);// 返回按钮
		this.returnButton.setOnClickListener(this);

		this.setupTitleBar(false, this.getResources().getString(R.string.app_name), -1);// 设置标题

		CustomTextView productName = (CustomTextView) this.rootView.findViewById(R.id.ctProductName);
		productName.setText(this.app.getProductName());// 产品名称

		CustomTextView price = (CustomTextView) this.rootView.findViewById(R.id.ctProductMoney);
		price.setText("¥" + this.app.getTotalAmt() + "元");// 产品价格

		// getPaymentInfo() is dereferenced here, so this page needs a payment info to be set in
		// app before it starts; onDestroy later sets it to null.
		this.flowNumText.setText(this.app.getPaymentInfo().getOrderNo());// 交易流水号
		// The paid amount shows the same getTotalAmt value as the product price; no separate paid
		// figure is read.
		this.paidAmountText.setText("¥" + this.app.getTotalAmt() + "元");// 实付金额

		// refreshStatus runs last, after every view it might show or fill has been bound.
		this.refreshStatus();
	}

	@Override
	public void onClick(View view)
	{
		if (!UiHelper.isFastClick())
		{
			switch (view.getId())
			{
				case R.id.btnReturnAccount:// 返回按钮
					// The result is reported before finishAll, so the report still runs from a
					// live activity before the stack is closed.
					this.returnResultToMerchant();
					ActivityHelper.finishAll();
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
		// The pay order is cleared when this page is destroyed, so the finished order is not left
		// in app.
		this.app.setPaymentInfo(null);
		this.toaster.cancel();
	}
}
