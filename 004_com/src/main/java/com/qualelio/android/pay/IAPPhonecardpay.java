/*
 * Starts a payment through PribetraServiceHelper. payForProduct builds a GET query from the
 * purchase info and requests an order from the order server. From the reply's nested content
 * object it takes the token, agent and bill fields, passes them to the helper along with handler,
 * and the helper later posts its outcome to handler, which turns bill_status into a result code.
 * Results are reported through onPayResult, which uses the Context when it is a PayListener and
 * otherwise the callback saved by payForProduct, so payForProduct must run before any result
 * arrives.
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
 * Card-pay channel. It asks the order server for a token, hands the token to PribetraServiceHelper,
 * and receives the payment outcome through handler.
 */
public class IAPPhonecardpay implements InterfaceIAP{
	
	/**
	 * Base address of the order endpoint; makeOrderUrl appends the query to it, and only this base
	 * part is logged.
	 */
	private String mURL = null;
	/**
	 * Progress dialog, set and cleared only on the UI thread by showLoading and hideLoading; null
	 * while none is shown.
	 */
	private Dialog mDialog = null;
	private Context mContext = null;
	/**
	 * Set only when the Context is an Activity; when null, no loading dialog appears and the
	 * helper is built with a null Activity.
	 */
	private Activity mActivity = null;
	/**
	 * Stored by payForProduct; onPayResult uses it only when mContext is not a PayListener.
	 */
	private QualelioCallback callback;
	
	public IAPPhonecardpay(Context context){
		mContext = context;
		if(context instanceof Activity)
		{
			mActivity = (Activity)context;
		}
		mURL = "https://mpay-sdk.example/iap_order/order_process.php";
	}
		
	
	/**
	 * Replaced with a new helper for each order reply, so only the latest payment's helper is
	 * kept.
	 */
	private PribetraServiceHelper _pribetraHelper;
	private Bundle _payInfoBundle;
	
	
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
		QualelioLog.getQualelioLog().logd("IAPPhonecard payForProduct url:" + mURL );
		
		showLoading("获取订单...");
		
		HttpClient.get(url, new HttpClient.HttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				QualelioLog.getQualelioLog().logd("IAPPhonecard payForProduct result:" + result);
				hideLoading();
				Integer resultCode = 0;
				// A null body, a nonzero result field and unparseable JSON all end the same way,
				// with code 1010009.
				if(result == null){
					onPayResult(1010009, "创建订单失败");
					return;
				}
				try {
					JSONObject resJson = new JSONObject(result);
					// optInt yields 0 when result is missing or not numeric, so a reply without
					// that field passes this check.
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
					// content holds JSON inside a string, so it is parsed a second time; malformed
					// text goes to the JSONException branch.
					JSONObject content = new JSONObject(contents);
					
					String tid = content.optString("token_id");
					String aid = content.optString("agent_id");
					String bn = content.optString("agent_bill_id");
							
					_pribetraHelper= new PribetraServiceHelper(mActivity); 
					_pribetraHelper.isPribetraServiceInstalled(handler);
					
					// 组装支付信息
					_payInfoBundle = new Bundle();
		
					_payInfoBundle.putString("tid", tid);
					// The helper takes the agent id as an int, so agent_id must be a decimal
					// integer string, e.g. "12" becomes 12.
					_payInfoBundle.putInt ("aid", Integer.parseInt(aid));
					_payInfoBundle.putString ("bn", bn);
					
					// The payment outcome comes back later as a message on handler, not as a
					// return value.
					_pribetraHelper.pay(_payInfoBundle, handler, 1048578);
			
						
				} catch (JSONException e) {
					e.printStackTrace();
					onPayResult(1010009, "创建订单失败");
					return;
				}
				
			}
			
			// A network or HTTP failure closes the dialog and reports 1010002.
			@Override
			public void onFailure(Throwable error, String content) {
				hideLoading();
				onPayResult(1010002, "操作失败");
			}
		});
		
	}
	
	
	
		/**
		 * The no-argument Handler binds to the Looper of the thread that creates this object. Only
		 * what == 1048579 is processed, and other messages are ignored.
		 */
		private Handler handler= new Handler() {
	        public void handleMessage (Message msg) {
	            switch (msg.what) {
	            case 1048579:
	            	QualelioLog.getQualelioLog().logd("IAPPhonecard handler:" + msg);
	                try {
		                   // 解析返回信息
		                   JSONObject jsonObject = new JSONObject(msg.obj.toString());
		                   // A missing or non-integer bill_status throws JSONException; the catch
		                   // below only prints it, and no result is reported.
		                   int resultID = jsonObject.getInt("bill_status");
		                   QualelioLog.getQualelioLog().logd("IAPPhonecard handler bill_status:" + resultID);
		                   
		                   // Statuses 0 and 1 both report 1010010; any other value, e.g. 2,
		                   // reports 1010002.
		                   switch(resultID){
		                   	   case 0:
		                   	   case 1:
			                	   QualelioLog.getQualelioLog().logd("IAPPhonecard handler:success!");
			                	   onPayResult(1010010, "订单提交成功");
			                	   break;
			                default:
				                	QualelioLog.getQualelioLog().logd("IAPPhonecard handler: failed!");
				                	onPayResult(1010002, "操作失败");
				                	break;
			                }
	                } catch (JSONException e) {
	                   e.printStackTrace();
	                }
	                
	                break;
	            }
	        }
	    };
	
		
	/**
	 * Values are appended as they are, with no encoding, and a null value is written as the text
	 * null, e.g. &extend_data=null. mURL must already be set by the constructor.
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
	 * Dialog creation is posted to the UI thread, so this may be called from any thread; without
	 * an Activity nothing is shown.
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
	 * Posted to the same UI thread as showLoading, so a hide queued after a show dismisses that
	 * dialog.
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
	 * A PayListener Context receives every code. Otherwise only 1010001 goes to
	 * callback.onSuccess, and every other code, including 1010010, goes to onFailure.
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
