/*
 * Lists the online banks and starts a query for the bank the user taps. onCreate binds the list,
 * makes this activity its item listener, sets the title and calls showBankList from the parent
 * logic class. onItemClick maps the tapped position to an entry of app.getBankChannels(), turns it
 * into a three-digit code and passes it to queryBanks.
 */
package com.calnolor.pribetra.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calnolor.pribetra.R;
import com.calnolor.pribetra.util.ActivityHelper;
import com.calnolor.pribetra.util.UiHelper;
import com.calnolor.pribetra.ui.activity.logic.LogicOnLineBankingPaymentActivity;

/**
 * 在线银行
 */
public class OnLineBankingPaymentActivity extends LogicOnLineBankingPaymentActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_banking_payment);
		ActivityHelper.init(this);

		// The rows are expected in the same order as the comma-separated entries of
		// getBankChannels(), which onItemClick indexes by position.
		bankList = (ListView) findViewById(R.id.listView);// 网银列表
		bankList.setOnItemClickListener(this);
		this.setupTitleBar(true, this.getResources().getString(R.string.online_banking_payment), -1);// 设置标题
		this.showBankList(); // 显示银行列表
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
	{
		if (!UiHelper.isFastClick())
		{
			// The entry at the tapped position is parsed as an int and its sign is dropped, so
			// "-5" and "5" both give 5.
			int bankCode = Math.abs(Integer.valueOf(this.app.getBankChannels().split(",")[position]).intValue());

			String bankCodeString = null;

			// 银行代码补齐为三位
			if (bankCode < 10)
			{
				bankCodeString = "00" + bankCode;
			}
			else if (bankCode < 100)
			{
				bankCodeString = "0" + bankCode;
			}
			else
			{
				bankCodeString = String.valueOf(bankCode);
			}
			this.queryBanks(bankCodeString);
		}
	}
}
