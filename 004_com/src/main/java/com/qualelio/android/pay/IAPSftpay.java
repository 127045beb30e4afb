/*
 * Starts a payment through SMCPaymentClient. payForProduct sends the purchase details to the order
 * server as a GET query, and the nested content object from a successful reply goes unchanged to
 * performPay in the production stage. The payment client later calls sftcallback, which turns
 * success, failure or any other state into a result code. All results pass through onPayResult,
 * which uses the Context when it is a PayListener and otherwise the callback stored by
 * payForProduct. The loading dialog covers only the order request.
 */
package com.qualelio.android.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.shengpay.smc.sdk.callback.AbstractPaymentCallback;
import com.shengpay.smc.sdk.callback.IDispatcherCallback;
import com.shengpay.smc.sdk.common.enums.Stage;
import com.shengpay.smc.sdk.pay.SMCPaymentClient;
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

public class IAPSftpay implements InterfaceIAP{
	
	/**
	 * Base order endpoint; the query from makeOrderUrl is appended to it, and only this part is
	 * logged.
	 */
	private String mURL = null;
	private Dialog mDialog = null;
	private Context mContext = null;
	/**
	 * Non-null only when the Context is an Activity; performPay and the loading dialog both rely
	 * on it.
	 */
	private Activity mActivity = null;
	/**
	 * Set on each payForProduct call and read by onPayResult when mContext is not a PayListener.
	 */
	private QualelioCallback callback;
	
	public IAPSftpay(Context context){
		mContext = context;
		if(context instanceof Activity)
		{
			mActivity = (Activity)context;
		}
		mURL = "https://mpay-sdk.example/iap_order/order_process.php";
	}
		
	
		
	@Override
	public void payInit(Hashtable<String, String> cpInfo) {
		if(cpInfo!= null)
		{
			String strIsDebug = cpInfo.get("debug");
			if(strIsDebug != null)
			{
				"true".equals(strIsDebug);
			}
		}
		
	}

	@Override
	public void payForProduct(QualelioPurchaseInfo info, QualelioCallback callback) {
		this.callback = callback;
		String url = makeOrderUrl(info);
		// Only the base address is logged; the query carries the app key and session
		QualelioLog.getQualelioLog().logd("IAPSft payForProduct url:" + mURL );
		
		showLoading("获取订单...");
		
		HttpClient.get(url, new HttpClient.HttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				QualelioLog.getQualelioLog().logd("IAPsft payForProduct result:" + result);
				hideLoading();
				Integer resultCode = 0;
				// A null body, a nonzero result field and a JSON parse error all report 1010009.
				if(result == null){
					onPayResult(1010009, "创建订单失败");
					return;
				}
				try {
					JSONObject resJson = new JSONObject(result);
					// optInt gives 0 for a missing or non-numeric result, so such a reply is
					// treated as accepted.
					resultCode = Integer.valueOf(resJson.optInt("result"));
					if(resultCode != 0){
						onPayResult(1010009, "创建订单失败");
						return;
					}
					String contents = resJson.optString("content");
					if(contents == null){
						onPayResult(1010009, "创建订单失败");
						return;
					}
					// The content value is a JSON string and is parsed again into an object.
					JSONObject content = new JSONObject(contents);
					
					// The whole content object is passed on, not selected fields; the outcome
					// arrives asynchronously in sftcallback.
					SMCPaymentClient.performPay(mActivity, sftcallback, content, Stage.PROD);
					
				} catch (JSONException e) {
					e.printStackTrace();
					onPayResult(1010009, "创建订单失败");
					return;
				}
				
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				// Request failures close the dialog first, then report 1010002.
				hideLoading();
				onPayResult(1010002, "操作失败");
			}
		});
		
	}
	
	
	
	//SMCPaymentClient回调函数，在支付完成后会执行callback.onPaymentFinished
	private IDispatcherCallback sftcallback = new AbstractPaymentCallback() {

		// paramString is not read. isSuccess maps to 1010001, the only code that reaches
		// callback.onSuccess, isFailed to 1010002, and any other state to 1010009.
		@Override
		protected void onPaymentFinished(String paramString) {
			if (this.isSuccess()) {
				onPayResult(1010001, "操作成功");
			} else if (this.isFailed()) {
				onPayResult(1010002, "操作失败");
			} else {
				onPayResult(1010009, "创建订单失败");
			}
		}

	};

	
		
	/**
	 * Values are joined without encoding; a null getter result appears as the text null, e.g.
	 * &recommend_id=null.
	 */
	String makeOrderUrl(QualelioPurchaseInfo info) {
		String strPara = "";
		strPara = mURL + "?app_id=" + info.getPayInfo().getAppId();
		strPara += "&app_key=" + info.getPayInfo().getAppKey();
		strPara += "&user_id=" + info.getPayInfo().getUserId();
		strPara += "&session=" + info.getPayInfo().getSessionId();
		strPara += "&pay_channel=" + info.getPayChannel();
		strPara += "&callback_url="+ info.getPayInfo().getCallbackUrl();
		strPara += "&product_name="+ info.getPayInfo().getProductName();
		strPara += "&pd_info="+ info.getPayInfo().getProductInfo();
		strPara += "&extend_data="+ info.getPayInfo().getExtend();
		strPara += "&amount="+ info.getPayInfo().getProductNum();
		strPara += "&total_fee="+ info.getPayInfo().getProductAmount();
		strPara += "&cp_order_id="+ info.getPayInfo().getOrderId();
		strPara += "&sdk_version=105";
		strPara += "&recommend_id="+ info.getPushPayId(); //推荐的
		strPara += "&detail=";   //产品信息设为空
	
		return strPara;
	}
	
	
	/**
	 * Runs on the UI thread so it can be called from the HTTP callback thread; without an Activity
	 * it does nothing.
	 */
	private void showLoading(final String msg) {
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mDialog = UIHelper.showProgress(mContext, "", msg, false, false);
				}
			});
		}
	}
	
	/**
	 * Queued on the UI thread after any pending showLoading, so it dismisses the dialog that one
	 * created.
	 */
	private void hideLoading() {
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (mDialog != null) {
						mDialog.dismiss();
						mDialog = null;
					}
				}
			});
		}
	}
	
	/**
	 * A PayListener Context receives every code; otherwise 1010001 goes to onSuccess and every
	 * other code goes to onFailure.
	 */
	private void onPayResult(int code, String msg)
	{
		if(mContext instanceof PayListener)
		{
			PayListener payListener = (PayListener)mContext;
			payListener.onPayResult(code, msg);
		}
		else
		{
			if(code == 1010001){
				callback.onSuccess(code, msg);
			}else{
				callback.onFailure(code, msg);
			}
		}
	}
}
