/*
 * Requests an order from a fixed order server over HTTP. If the reply carries every field the
 * billing screen needs, it launches CTEStoreSDKActivity from the host activity with those fields
 * in a bundle. payForProduct stores the caller's callback, builds the query with makeOrderUrl and
 * shows a progress dialog. The HTTP reply handler then hides the dialog and either calls
 * purchaseOrder or reports an error through onPayResult. onPayResult uses the stored callback
 * unless the constructor's context implements PayListener, so payForProduct must run first.
 */
package com.qualelio.android.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.estore.ui.CTEStoreSDKActivity;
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

public class IAPCTEsms implements InterfaceIAP
{
	/**
	 * Base endpoint; makeOrderUrl appends the whole query string to it on each purchase.
	 */
	private String				mURL			= null;

	/**
	 * Progress dialog now on screen, or null; only the runnables in showLoading and hideLoading
	 * write it, on the UI thread.
	 */
	private Dialog				mDialog			= null;
	private Context				mContext		= null;;
	/**
	 * Non-null only when the constructor received an Activity; showLoading, hideLoading and
	 * purchaseOrder all depend on it.
	 */
	private Activity			mActivity		= null;

	/**
	 * Replaced on every payForProduct call; onPayResult reads it only when the context is not a
	 * PayListener.
	 */
	private QualelioCallback		callback;

	public IAPCTEsms(Context context)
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
		if (cpInfo == null)
			return;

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
		// Stored before the asynchronous request so the reply handler's calls to onPayResult can
		// reach it.
		this.callback = callback;
		String url = makeOrderUrl(purchaseInfo);
		QualelioLog.getQualelioLog().logd("IAPCTEsms payForProduct url:" + url);
		showLoading("获取订单...");

		HttpClient.get(url, new HttpClient.HttpResponseHandler()
		{
			@Override
			public void onSuccess(String result)
			{
				QualelioLog.getQualelioLog().logd("IAPCTEsms payForProduct result:" + result);
				hideLoading();
				Integer ret = 0;
				// An empty response reports code 1010009, the same code used for every bad or
				// incomplete reply below.
				if (result == null)
				{
					QualelioLog.getQualelioLog().logd("IAPCTEsms payForProduct kendy0");
					onPayResult(1010009, "创建订单失败");
					return;
				}
				try
				{
					JSONObject jsonObject = new JSONObject(result);
					// optInt yields 0 when "result" is absent or not numeric, so such a reply
					// passes this check.
					ret = jsonObject.optInt("result");
					if (0 != ret)
					{
						QualelioLog.getQualelioLog().logd("IAPCTEsms payForProduct kendy1");
						onPayResult(1010009, "创建订单失败");
						return;
					}
					String contents = jsonObject.optString("content");
					if (contents == null)
					{
						QualelioLog.getQualelioLog().logd("IAPCTEsms payForProduct kendy2");
						onPayResult(1010009, "创建订单失败");
						return;
					}
					// The "content" value is itself JSON text and is parsed a second time;
					// optString gives "" for a missing key, and parsing "" throws, which the catch
					// reports as 1010009.
					jsonObject = new JSONObject(contents);
					String apsecret = jsonObject.optString("apsecret");
					String appchargeid = jsonObject.optString("appchargeid");
					String requestid = jsonObject.optString("requestid");
					String channelid = jsonObject.optString("channelid");
					String chargename = jsonObject.optString("chargename");
					String price = jsonObject.optString("price");
					QualelioLog.getQualelioLog().logd(
							"IAPCTEsms payForProduct kendy3" + appchargeid + "=" + requestid
									+ "=" + channelid + "=" + chargename + "=" + price);
					// All six values must be non-empty; a key missing from content reads as "" and
					// sends control to the else branch.
					if (ret == 0 && !TextUtils.isEmpty(apsecret) && !TextUtils.isEmpty(appchargeid) && !TextUtils.isEmpty(requestid)
							&& !TextUtils.isEmpty(channelid) && !TextUtils.isEmpty(chargename) && !TextUtils.isEmpty(price))
					{
						// 调起电信计费界面
						QualelioLog.getQualelioLog().logd("IAPCTEsms payForProduct kendy");
						purchaseOrder(apsecret, appchargeid, requestid, channelid, chargename, price);
					}
					else
					{
						onPayResult(1010009, "创建订单失败");
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					onPayResult(1010009, "创建订单失败");
				}
				return;

			}

			@Override
			public void onFailure(Throwable error, String content)
			{
				// A transport failure reports 1010002, unlike the 1010009 used when a reply
				// arrives but is unusable.
				hideLoading();
				onPayResult(1010002, "操作失败");
			}
		});

	}

	/**
	 * Appends pay-info values to mURL in fixed order, "?" before the first and "&" before the
	 * rest, by plain concatenation, so a null getter result appears as the text null; sdk_version
	 * is fixed and detail is left empty.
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

	private void purchaseOrder(String apsecret, String appcode, String requestId, String channelId,
			String chargeName, String price)
	{
		QualelioLog.getQualelioLog().logd("IAPCTEsms purchaseOrder:" + appcode + "="+ requestId+"=" + channelId + "=" + chargeName + "=" + price);
		Intent intent = new Intent(); // 待支付图层
		intent.setClass(mActivity, CTEStoreSDKActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("apsecret", apsecret);// 安卓平台apsecret
		bundle.putString("appcode", appcode);// 安卓生成的APPchargeID
		bundle.putString("channelId", channelId);
		bundle.putBoolean("ScreenHorizontal", true); //设置Sdk的界面是否是横屏
		bundle.putString("chargeName", chargeName);// 代币名称
		bundle.putInt("priceType", 0); // 计费类型
		bundle.putString("price", price); // 计费金额
		bundle.putString("requestId", requestId);
		intent.putExtras(bundle);
		// The billing screen's outcome returns to the host activity's onActivityResult under
		// request code 462379.
		mActivity.startActivityForResult(intent, 462379);
	}

	private void showLoading(final String text)
	{
		// Without an activity no dialog is shown, and hideLoading likewise returns early, so
		// mDialog stays null.
		if (mActivity == null)
			return;
		
		mActivity.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				// Both show and hide go through runOnUiThread, so a hide requested after a show
				// runs after this assignment and finds the dialog.
				mDialog = UIHelper.showProgress(mContext, "", text, false, false);
			}
		});
	}

	private void hideLoading()
	{
		if (mActivity == null)
			return;

		mActivity.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				// The null check lets hideLoading run safely when no dialog was shown or it was
				// already dismissed.
				if (mDialog != null)
				{
					mDialog.dismiss();
					mDialog = null;
				}
			}
		});
	}

	/**
	 * A PayListener context takes every result and the callback is not used; otherwise only code
	 * 1010001 goes to onSuccess, and the codes this class passes, 1010009 and 1010002, both go to
	 * onFailure.
	 */
	private void onPayResult(int code, String message)
	{
		if (mContext instanceof PayListener)
		{
			PayListener listener = (PayListener) mContext;
			listener.onPayResult(code, message);
		}
		else
		{
			if (code == 1010001)
			{
				callback.onSuccess(code, message);
			}
			else
			{
				callback.onFailure(code, message);
			}
		}
	}
}
