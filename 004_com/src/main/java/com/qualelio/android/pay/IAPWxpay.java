/*
 * Starts a WeChat payment. payForProduct requests an order from the order server with a GET query
 * built from the purchase info. It then checks that the reply's nested content carries all seven
 * fields a PayReq needs and sends that request through IWXAPI. Only failures before the request is
 * sent are reported, through onPayResult, which uses the Context when it is a PayListener and
 * otherwise the callback stored by payForProduct. No payment outcome is received here.
 */
package com.qualelio.android.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.qualelio.android.intf.HttpClient;
import com.qualelio.android.intf.InterfaceIAP;
import com.qualelio.android.intf.PayListener;
import com.qualelio.android.intf.UIHelper;
import com.qualelio.android.sdk.api.QualelioCallback;
import com.qualelio.android.sdk.api.QualelioPurchaseInfo;
import com.qualelio.android.stat.QualelioLog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPWxpay implements InterfaceIAP{
	
	private String mURL = null;
	private Dialog mDialog = null;
	private Context mContext = null;
	/**
	 * Set only when the Context is an Activity; createWXAPI and the loading dialog both use it.
	 */
	private Activity mActivity = null;
	/**
	 * Stored by payForProduct; used by onPayResult only when mContext is not a PayListener.
	 */
	private QualelioCallback callback;
	
	public IAPWxpay(Context context){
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
		QualelioLog.getQualelioLog().logd("IAPwx payForProduct url:" + mURL );
		
		showLoading("获取订单...");
		
		HttpClient.get(url, new HttpClient.HttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				QualelioLog.getQualelioLog().logd("IAPwx payForProduct result:" + result);
				hideLoading();
				Integer resultCode = 0;
				// A null body, a nonzero result field and a JSON parse error each report 1010009.
				if(result == null){
					onPayResult(1010009, "创建订单失败");
					return;
				}
				try {
					JSONObject resJson = new JSONObject(result);
					// optInt returns 0 when result is missing or not numeric, so such a reply
					// passes this check.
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
					// content arrives as a JSON string and is parsed a second time; invalid text
					// falls to the JSONException branch.
					JSONObject content = new JSONObject(contents);
					QualelioLog.getQualelioLog().logd("IAPwx payForProduct content:" + content);
					
					String appId = content.optString("appid");
					String partnerId = content.optString("partnerid");
					String prepayId = content.optString("prepayid");
					String packageValue = content.optString("package");
					String nonceStr = content.optString("noncestr");
					String timeStamp = content.optString("timestamp");
					String sign = content.optString("sign");
					
					// optString returns "" for a missing key, so isEmpty catches both missing and
					// empty values. If any one field is absent, e.g. sign, the result is 1010009
					// and WeChat is never contacted.
					if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(partnerId) || TextUtils.isEmpty(prepayId) || TextUtils.isEmpty(packageValue) || TextUtils.isEmpty(nonceStr) || TextUtils.isEmpty(timeStamp) || TextUtils.isEmpty(sign)){
						onPayResult(1010009, "创建订单失败");
						return;
					}
					
					PayReq req = new PayReq();
					
		            req.appId = appId;
		            req.partnerId = partnerId;
		            req.prepayId = prepayId;
		            req.packageValue = packageValue;
		            req.nonceStr = nonceStr;
		            req.timeStamp = timeStamp;
		            req.sign = sign;
		            
		            // createWXAPI gets a null app id; the appid from the server reply is
		            // registered next, before the request is sent.
		            IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, null);
		            //将该app注册到微信
		            msgApi.registerApp(req.appId);
		            
		            // sendReq only hands the request to WeChat; nothing in this class reports the
		            // payment's success afterwards.
		            msgApi.sendReq(req);
					
				} catch (JSONException e) {
					e.printStackTrace();
					onPayResult(1010009, "创建订单失败");
					return;
				}
				
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				// A failed order request closes the dialog and reports 1010002.
				hideLoading();
				onPayResult(1010002, "操作失败");
			}
		});
		
	}
	
	
	
		
	/**
	 * Values are appended without encoding, and null values become the text null, e.g.
	 * &cp_order_id=null.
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
	 * Dialog creation runs on the UI thread; without an Activity no dialog is shown.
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
	 * Runs after any pending showLoading on the same UI thread, then clears mDialog so a second
	 * call does nothing.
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
	 * A PayListener Context gets every code; otherwise only 1010001 goes to onSuccess, and the
	 * failure codes used here go to onFailure.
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
