/*
 * Holds the logic of the screen where the user picks a payment method. refreshPaymentOptions shows
 * or hides each method row from the pay type list and other data held by app. startWechatPay
 * submits the order on a background thread and reports the result to a handler as message 4179 or
 * 4180; startIpaynowPay hands a payment JSON to the ipaynow plugin if the network is up.
 * onActivityResult turns the plugin's response code into a status text, and sendPayResult passes
 * it with the order fields to PribetraService and then finishes every tracked activity. Back
 * records a cancelled order if none exists and shows an exit prompt.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.calnolor.pribetra.R;
import com.calnolor.pribetra.util.ActivityHelper;
import com.calnolor.pribetra.util.SystemChecker;
import com.calnolor.pribetra.util.TaskRunner;
import com.calnolor.pribetra.service.MessageUtil;
import com.calnolor.pribetra.domain.PayOrderInfo;
import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.pribetra.service.PribetraService;
import com.calnolor.pribetra.ui.base.BaseActivity;

import java.util.Arrays;

public abstract class LogicMainActivity extends BaseActivity
		implements
			View.OnClickListener {
	protected ScrollView pageContent;
	protected View productInfo;

	protected LinearLayout bankCardLayout, ucardLayout, phoneCardLayout,
			gameCardLayout, wechatPayLayout, onlineBankingLayout;
	PayOrderInfo payOrder;
	protected SystemChecker systemChecker;

	@Override
	protected final ReturnValue buildApi() {
		return null;
	}

	/**
	 * Created when the object is constructed, with this activity as its owner.
	 */
	protected Handler handler = new MainActivityHandler(this);

	protected final void startIpaynowPay(String payJson) {
		// Without a network the plugin is never started; only a toast is shown.
		if (systemChecker.isNetworkAvailable()) {
			IpaynowPlugin.pay(this, payJson);
		} else {
			toaster.show(this, "网络未连接...");
		}
	}

	/**
	 * Asks the server for the WeChat order of this payment; MainActivityHandler passes it to the
	 * ipaynow plugin.
	 */
	protected final void startWechatPay(final Handler handler) {
		TaskRunner.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// This runs on a TaskRunner thread, so the outcome reaches the UI only through
					// the handler passed in. A server error and a thrown exception both post 4180,
					// the first with the result and the second with a fixed text; success posts
					// 4179.
					ReturnValue result = api.submitPayment(app.getToken(), app.getMerchantNo(),
							app.getAgentBillId(), app.getOnlineBankPayType(), "");
					if (result.hasError()) {
						handler.sendMessage(MessageUtil.getMessage(4180, result));
					} else {
						handler.sendMessage(MessageUtil.getReturnInfo(4179, result));
					}
				} catch (Exception e) {
					handler.sendMessage(MessageUtil.getMessage(4180, "连接服务器出错"));
				}
			}
		});
	}

	protected final void refreshPaymentOptions() {
		// Pay types come as a comma-separated list of codes compared as text. "10,18" shows both
		// the bank card (18) and Ucard (10) rows; " 18" with a space would not match.
		payTypeArray = app.getPayTypes().split(",");
		payTypeList = Arrays.asList(payTypeArray);
		if (payTypeList.contains(String.valueOf(18))) {
			this.bankCardLayout.setVisibility(View.VISIBLE);
		} else {
			this.bankCardLayout.setVisibility(View.GONE);
		}
		if (payTypeList.contains(String.valueOf(10))) {
			this.ucardLayout.setVisibility(View.VISIBLE);
		} else {
			this.ucardLayout.setVisibility(View.GONE);
		}
		// The phone card and game card rows depend on their data being present, not on the pay
		// type list.
		if (app.getBankIds() != null) {
			this.phoneCardLayout.setVisibility(View.VISIBLE);
		} else
			this.phoneCardLayout.setVisibility(View.GONE);
		if (app.getPayTypeIds() != null) {
			this.gameCardLayout.setVisibility(View.VISIBLE);
		} else {
			this.gameCardLayout.setVisibility(View.GONE);
		}

		// The WeChat row depends on the list containing the code from getOnlineBankPayType as
		// text, in the same way as the rows above.
		if (payTypeList.contains(String.valueOf(app.getOnlineBankPayType()))) {
			this.wechatPayLayout.setVisibility(View.VISIBLE);
		} else {
			this.wechatPayLayout.setVisibility(View.GONE);
		}

		// An exact match on the whole pay type string; it comes after the other checks so that it
		// overrides them, hiding four rows while leaving the WeChat row as set above.
		if (app.getPayTypes().equals("0x12345")) {
			bankCardLayout.setVisibility(View.GONE);
			ucardLayout.setVisibility(View.GONE);
			phoneCardLayout.setVisibility(View.GONE);
			gameCardLayout.setVisibility(View.GONE);

		}
	}

	/**
	 * The payOrder field must be set before this runs. After the result reaches PribetraService,
	 * every tracked activity is finished.
	 */
	private void sendPayResult(String statusStr) {
		Bundle result = new Bundle();
		result.putString("third_status", statusStr);
		result.putInt("status", payOrder.getStatus());
		result.putString("token_id", payOrder.getTokenId());
		result.putString("pay_amt", payOrder.getAmount());
		result.putString("total_amt", payOrder.getTotalAmt());
		result.putInt("pay_type", payOrder.getPayType());
		result.putInt("status", payOrder.getStatus());
		PribetraService.sendResult(result);
		// The result is sent before the activities are finished.
		ActivityHelper.finishAll();
	}
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // With no data nothing is sent and the screen stays as it is.
        if (data != null)
        {
            // The extras and respCode must be present, or this line or the equals calls below
            // throw.
            String respCode = data.getExtras().getString("respCode");
            String respMsg = data.getExtras().getString("respMsg");

            // Only "00", "02", and "01" or "03" with a non-empty message send a result; any other
            // code sends nothing. "01" with message "x" sends "交易状态:失败\n原因:x".
            if (respCode.equals("00"))
            {
            	sendPayResult("交易状态:成功");
            }
            if (respCode.equals("02"))
            {
            	// The status is set to -2 before sending, so the Bundle reports the cancellation.
            	payOrder.setStatus(-2);
            	sendPayResult("交易状态:取消");
            }
            if (respCode.equals("01") && !TextUtils.isEmpty(respMsg))
            {
            	sendPayResult("交易状态:失败"  + "\n原因:" + respMsg);
            }
            if (respCode.equals("03") && !TextUtils.isEmpty(respMsg))
            {
            	sendPayResult("交易状态:未知" + "\n原因:" + respMsg);
		}
	}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always taken over on this screen, with no extra required, unlike the game card
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (app.getPaymentInfo() == null) {
				final PayOrderInfo _payOrder = new PayOrderInfo();
				_payOrder.setStatus(-2);
				_payOrder.setTokenId(app.getToken());
				_payOrder.setAmount(String.valueOf(0));
				_payOrder.setTotalAmt(app.getTotalAmt());
				app.setPaymentInfo(_payOrder);
			}
			showExitDialog(getResources()
					.getString(R.string.exit_prompt_content1));
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
