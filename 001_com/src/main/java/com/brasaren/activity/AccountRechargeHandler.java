/*
 * Handles the reply to a payment-type request: it parses the JSON body into the activity's payment
 * list, checks the entered amount and opens the payment list page with both. Any other message
 * goes to the shared error routine and closes the loading dialog.
 */
package com.brasaren.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brasaren.entity.PayTypeInfo;
import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

import java.util.List;

final class AccountRechargeHandler extends Handler {
	private AccountRechargeActivity activity;

	AccountRechargeHandler(AccountRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {

		// Same value as UserActivity.GET_PAY_LIST. The wait dialog is dismissed first so it closes
		// on every exit below.
		case 50050:
			activity.waitDialog.dismissWaitRefresh();
			String response = (String) msg.obj;
			try {
				// The list is cleared before parsing, so a parse failure leaves it empty and the
				// payment choice page is not opened.
				activity.payList.clear();
				List list = JSON.parseArray(response,
						PayTypeInfo.class);
				activity.payList.addAll(list);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToast(activity, "数据解析错误");
				return;
			}
			// Checked only after parsing: a blank field or exactly "0" stops here, while "00" or
			// "0.0" passes.
			if (TextUtils.isEmpty(activity.amountView.getText())
					|| activity.amountView.getText().toString().equals("0")) {
				ToastUtil.showToast(activity, "请输入金额");
				return;

			}
			PayListActivity.startPayListActivity(activity,
					activity.amountView.getText().toString(), activity.payList);

			break;

		default:
			BrasaRenUtil.error(activity.getApplicationContext(), msg);
			BrasaRenUtil.dismissLoadAnim(activity.waitDialog);
			break;

		}

	}
}
