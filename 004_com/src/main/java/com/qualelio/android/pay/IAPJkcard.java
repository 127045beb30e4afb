/*
 * payForProduct stores the callback, builds the request with makeOrderUrl and shows a progress
 * dialog that either HTTP outcome hides. A valid reply creates a new helper and payment bundle,
 * kept in fields, and then calls pay. Errors before the helper is reached are reported at once as
 * 1010009 or 1010002. The helper's later status message is mapped by handler to 1010010 or
 * 1010002. onPayResult sends to the context when it implements PayListener and to the stored
 * callback otherwise, so payForProduct must have run before any result.
 */
package com.qualelio.android.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calnolor.pribetra.service.PribetraServiceHelper;
import com.qualelio.android.intf.HttpClient;
import com.qualelio.android.intf.InterfaceIAP;
import com.qualelio.android.intf.PayListener;
import com.qualelio.android.intf.UIHelper;
import com.qualelio.android.sdk.api.QualelioCallback;
import com.qualelio.android.sdk.api.QualelioPurchaseInfo;
import com.qualelio.android.stat.QualelioLog;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment channel that gets a token, an agent id and a bill number from the order server and
 * passes them to PribetraServiceHelper. Results arrive as messages on handler.
 */
public class IAPJkcard implements InterfaceIAP
{
	/**
	 * Base endpoint that makeOrderUrl extends with the purchase's query string.
	 */
	private String			mURL		= null;
	
	private Dialog			mDialog		= null;
	private Context			mContext	= null;
	private Activity		mActivity	= null;

	/**
	 * Set on each payForProduct call; read by onPayResult only when the context is not a
	 * PayListener.
	 */
	private QualelioCallback	callback;
	
	/**
	 * Replaced by a new helper, bound to mActivity, each time an order reply parses.
	 */
	private PribetraServiceHelper 	_pribetraHelper;
	/**
	 * Holds the three payment values under keys tid, aid and bn for the latest order.
	 */
	private Bundle					_payInfoBundle;


	public IAPJkcard(Context context)
	{
		mContext = context;
		if (context instanceof Activity)
		{
			mActivity = (Activity) context;
		}
		
		mURL = "https://pay.example/iap_order/order_process.php";
	}

	/**
	 * @param cpInfo
	 *            --debug: 是测试还是正式版本;
	 */
	@Override
	public void payInit(Hashtable<String, String> cpInfo)
	{
		if (cpInfo == null) return;

		String debug = cpInfo.get("debug");
		if (debug != null && "true".equals(debug))
		{
		}
		else
		{
		}
	}

	@Override
	public void payForProduct(final QualelioPurchaseInfo purchaseInfo, final QualelioCallback callback)
	{
		this.callback = callback;
		String url = makeOrderUrl(purchaseInfo);
		QualelioLog.getQualelioLog().logd("IAPPhonecard payForProduct url:" + url);
		showLoading("获取订单...");
		
		HttpClient.get(url, new HttpClient.HttpResponseHandler()
		{
			@Override
			public void onSuccess(String result)
			{
				QualelioLog.getQualelioLog().logd("IAPPhonecard payForProduct result:" + result);
				hideLoading();
				Integer ret = 0;
				if (result == null)
				{
					onPayResult(1010009, "创建订单失败");
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					ret = jsonObject.optInt("result");
					// optInt returns 0 for a missing or non-numeric "result", so such replies
					// continue.
					if (0 != ret)
					{
						onPayResult(1010009, "创建订单失败");
						return;
					}
					String contents = jsonObject.optString("content");
					if (contents == null)
					{
						onPayResult(1010009, "创建订单失败");
						return;
					}
					// "content" is JSON text parsed again; a missing key reads as "", whose parse
					// throws and is reported as 1010009.
					jsonObject = new JSONObject(contents);
					String tokenId = jsonObject.optString("token_id");
					String agentId = jsonObject.optString("agent_id");
					String agent_bill_id = jsonObject.optString("agent_bill_id");
					
					_pribetraHelper = new PribetraServiceHelper(mActivity);
					// The same handler receives this call's messages and the payment outcome, and
					// pay is called straight after without waiting for an answer here.
					_pribetraHelper.isPribetraServiceInstalled(handler);
					
					// 支付参数
					_payInfoBundle = new Bundle();
					_payInfoBundle.putString("tid", tokenId);
					// agent_id must be decimal integer text, for example "1664" stored as the int
					// 1664.
					_payInfoBundle.putInt("aid", Integer.parseInt(agentId));
					_payInfoBundle.putString("bn", agent_bill_id);
					
					_pribetraHelper.pay(_payInfoBundle, handler, 1048578);
				} catch (JSONException e) {
					e.printStackTrace();
					onPayResult(1010009, "创建订单失败");
				}
				return;
			
			}

			@Override
			public void onFailure(Throwable error, String content)
			{
				// Transport failure reports 1010002; the dialog is hidden first so it never
				// outlives the request.
				hideLoading();
				onPayResult(1010002, "操作失败");
			}
		});

	}

	/**
	 * Same query layout as the order request of the other channel: values concatenated raw in
	 * fixed order, a null getter shown as null, sdk_version fixed at 105 and detail empty.
	 */
	String makeOrderUrl(QualelioPurchaseInfo purchaseInfo)
	{
		String url = mURL;

		url += "?app_id=" + purchaseInfo.getPayInfo().getAppId();
		url += "&app_key=" + purchaseInfo.getPayInfo().getAppKey();
		url += "&user_id=" + purchaseInfo.getPayInfo().getUserId();
		url += "&session=" + purchaseInfo.getPayInfo().getSessionId();
		url += "&pay_channel=" + purchaseInfo.getPayChannel();
		url += "&callback_url=" + purchaseInfo.getPayInfo().getCallbackUrl();
		url += "&product_name=" + purchaseInfo.getPayInfo().getProductName();
		url += "&pd_info=" + purchaseInfo.getPayInfo().getProductInfo();
		url += "&extend_data=" + purchaseInfo.getPayInfo().getExtend();
		url += "&amount=" + purchaseInfo.getPayInfo().getProductNum();
		url += "&total_fee=" + purchaseInfo.getPayInfo().getProductAmount();
		url += "&cp_order_id=" + purchaseInfo.getPayInfo().getOrderId();

		url += "&sdk_version=105";
		url += "&recommend_id=" + purchaseInfo.getPushPayId();

		url += "&detail=";
		
		return url;
	}

	private void showLoading(final String text)
	{
		if (mActivity == null) return;

		mActivity.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				mDialog = UIHelper.showProgress(mContext, "", text, false, false);
			}
		});
	}

	private void hideLoading()
	{
		if (mActivity == null) return;

		mActivity.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				if (mDialog != null)
				{
					mDialog.dismiss();
					mDialog = null;
				}
			}
		});
	}
	
	/**
	 * A PayListener context receives every code; otherwise only 1010001 goes to onSuccess and any
	 * other code, including those passed here, goes to onFailure.
	 */
	private void onPayResult(int code, String message)
	{
		if (mContext instanceof PayListener)
		{
			PayListener listener = (PayListener) mContext;
			listener.onPayResult(code, message);
		}else{
			if (code == 1010001){
				callback.onSuccess(code, message);
			} else {
				callback.onFailure(code, message);
			}
		}
	}
	
	
	/**
	 * Created by the field initializer with the no-argument Handler constructor, so it runs on the
	 * Looper of the thread that builds this object; only messages whose what is 1048579 are acted
	 * on.
	 */
	private Handler handler =new Handler(){
		// 处理函数
	     @Override
		public void handleMessage(Message msg) {
	       switch (msg.what) {
	        case 1048579:{ // 支付结果通知
	        	QualelioLog.getQualelioLog().logd("IAPPhonecard handler log:" + msg);
				try {
					// getInt throws JSONException when bill_status is missing or not numeric; the
					// catch only prints the stack trace.
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					int bill_status = jsonObject.getInt("bill_status");
					QualelioLog.getQualelioLog().logd("IAPPhonecard handler bill_status:" + bill_status);
					// Status 0 or 1 maps to 1010010; any other value, for example 2, maps to
					// 1010002.
					if (bill_status == 0
							|| bill_status == 1) {
						// 提交成功
						QualelioLog.getQualelioLog().logd("IAPPhonecard handler:success!");
						onPayResult(1010010, "订单提交成功");
						
					} else {
						// 提交失败
						QualelioLog.getQualelioLog().logd("IAPPhonecard handler: failed!");
						onPayResult(1010002, "操作失败");
					}
					
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
	        	break;
	        }
	       default:
	    	   break;
	       }
	   }
	};
	
}
