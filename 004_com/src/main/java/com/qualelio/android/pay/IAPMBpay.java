/*
 * Runs a two-step in-app purchase that is paid from an account balance. payForProduct sends the
 * order fields in a GET request to a fixed endpoint. It parses the nested JSON reply (result, then
 * content, then data) into instance fields and shows a confirmation dialog on the UI thread. The
 * confirm button posts those fields, plus a locally computed lowercase signature, to the URL the
 * server returned. Every outcome passes through onPayResult, which hides the loading dialog and,
 * when an Activity is present, shows a result dialog before onPayResultCallback reports to the
 * caller.
 */
package com.qualelio.android.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualelio.android.intf.HttpClient;
import com.qualelio.android.intf.InterfaceIAP;
import com.qualelio.android.intf.PayListener;
import com.qualelio.android.intf.UIHelper;
import com.qualelio.android.sdk.api.QualelioCallback;
import com.qualelio.android.sdk.api.QualelioPurchaseInfo;
import com.qualelio.android.stat.QualelioLog;
import com.qualelio.android.tool.PrepareHttpData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IAPMBpay implements InterfaceIAP{
	/**
	 * Base order endpoint set in the constructor; makeOrderUrl appends the query string to it, and
	 * the payForProduct log prints only this base.
	 */
	private String mURL = null;
	private Dialog mDialog = null;
	private Dialog mLoading = null;
	private Context mContext = null;
	private Activity mActivity = null;
	/**
	 * Static slot holding the most recently constructed instance; onPayResultCallback sets it back
	 * to null when a purchase is reported.
	 */
	private static IAPMBpay MBpayContext = null;
	/**
	 * These fields stay null until an order reply is parsed; showMbPayView and its confirm button
	 * read them, so payForProduct must succeed before the pay view exists.
	 */
	private String user_id = null;
	private String mb_num = null;
	private String sign = null;
	private String mb_remain = null;
	private String pname = null;
	private String extend = null;
	private String pay_url = null;
	private QualelioCallback callback;
	private QualelioPurchaseInfo mProductInfo;
	
	public static final int SCAN_MMCARD_RESULT = 13511;
	
	public IAPMBpay(Context context) {
		MBpayContext = this;
		mContext = context;
		// Without an Activity no loading dialog is shown, payForProduct reports failure instead of
		// opening the pay view, and results skip the result dialog.
		if (context instanceof Activity) {
			mActivity = (Activity) context;
		}
		mURL="https://mpay-sdk.61.com/iap_order/order_process.php";
	}
	
	@Override
	public void payInit(Hashtable<String, String> cpInfo) {
		if (null != cpInfo)
		{
			String isDebug = cpInfo.get("debug");
			if (null != isDebug)
			{
				boolean debug = "true".equals(isDebug);
			}
		}
	}

	@Override
	public void payForProduct(QualelioPurchaseInfo productInfo, QualelioCallback purchaseCallback) {
		// Callback and product are stored before the asynchronous request so the response handlers
		// and onPayResult can reach them later.
		callback=purchaseCallback;
		mProductInfo = productInfo;
    	String url = makeOrderUrl(productInfo);
    	pname = productInfo.getPayInfo().getProductName();
    	QualelioLog.getQualelioLog().logd("IAPmb payForProduct url:"+mURL);
    	showLoading("获取订单...");
    	HttpClient.get(url, new HttpClient.HttpResponseHandler() {
    		 @Override
             public void onFailure(Throwable e, String errorResponse) {
    			 hideLoading();
    			 onPayResult(1010002, "操作失败");
             }

    		 @Override
             public void onSuccess(String response) {
    			 QualelioLog.getQualelioLog().logd("IAPmb payForProduct result:" + response);
    			 hideLoading();
    			 Integer result = 0;
    			 if (null == response) {
    				 onPayResult(1010009, "创建订单失败");
					}else{
						try {
							JSONObject resJson = new JSONObject(response);
							// optInt returns 0 when "result" is absent, so a reply without that
							// key takes the success path.
							result = resJson.optInt("result");
							QualelioLog.getQualelioLog().logd("IAPmb payForProduct resultt:" + result);
							if (0 != result) {
								onPayResult(1010009, "创建订单失败");
							}else{
								String contents = resJson.optString("content");
								// optString returns an empty string for a missing key; the
								// JSONObject constructor rejects that text, so the catch block
								// reports 1010009.
								if (null == contents) {
									onPayResult(1010009, "创建订单失败");
								}else{
									JSONObject content = new JSONObject(contents);
									String datas = content.optString("data");
									if (null != datas) {
										JSONObject data = new JSONObject(datas);
										// Amounts arrive as strings in hundredths; mb_balance is
										// kept as mb_remain, and both are divided by 100 only for
										// display.
										user_id = data.optString("user_id");
										mb_num = data.optString("mb_num");
										sign = data.optString("sign");
										mb_remain = data.optString("mb_balance");
										pay_url = data.optString("url");
										extend = data.optString("extend");
										QualelioLog.getQualelioLog().logd("IAPmb payForProduct result:" + user_id);
										if (null == mActivity || null == mProductInfo) {
											onPayResult(1010002, "操作失败");
										}else{
											// Dialogs must be built on the UI thread, so the view
											// is posted with runOnUiThread rather than created
											// inside the HTTP handler.
											mActivity.runOnUiThread(new Runnable() {
												@Override
												public void run() 
												{
													showMbPayView();
												}
											});
										}
									}
								}
							}
						} catch (JSONException e) 
		    			{
							e.printStackTrace();
							onPayResult(1010009, "创建订单失败");
						}
					}
                
    			 
             }
    	});
    }
	/**
	 * Appends each getter result unchanged as a query value, in a fixed order, with sdk_version
	 * fixed at 105 and detail left empty, e.g. base?app_id=A&app_key=K&user_id=U...&detail=.
	 */
	String makeOrderUrl(QualelioPurchaseInfo productInfo){
		String url=mURL;
		url+="?app_id="+productInfo.getPayInfo().getAppId();
		url+="&app_key="+productInfo.getPayInfo().getAppKey();
		url+="&user_id="+productInfo.getPayInfo().getUserId();
		url+="&session="+productInfo.getPayInfo().getSessionId();
		url+="&pay_channel="+productInfo.getPayChannel();
		url+="&callback_url="+productInfo.getPayInfo().getCallbackUrl();
		url+="&product_name="+productInfo.getPayInfo().getProductName();
		url+="&pd_info="+productInfo.getPayInfo().getProductInfo();
		url+="&extend_data="+productInfo.getPayInfo().getExtend();
		url+="&amount="+productInfo.getPayInfo().getProductNum();
		url+="&total_fee="+productInfo.getPayInfo().getProductAmount();
		url+="&cp_order_id="+productInfo.getPayInfo().getOrderId();
		url+="&sdk_version=105";
		url+="&recommend_id="+productInfo.getPushPayId();//推送的支付id
		url+="&detail=";
  		return url;
	}
	
	/**
	 * Posted to the UI thread; mLoading keeps only the latest progress dialog, so a second call
	 * before hideLoading replaces the reference to the first.
	 */
	private void showLoading(final String text) {
		if (null != mActivity) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mLoading = UIHelper.showProgress(mContext, "", text, false, false);
				}
			});
		}
	}
	/**
	 * Also posted, so it runs after any showLoading queued earlier and dismisses the dialog that
	 * call created.
	 */
	private void hideLoading() {
		if (null != mActivity) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (null != mLoading) {
						mLoading.dismiss();
						mLoading = null;
					}
				}
			});
		}
	}
	private void showMbPayView(){
        mDialog = new Dialog(
        		mContext,
        		getResourceId(mContext, "style", "qualelio_account_dialog_theme"));
        mDialog.setContentView(getResourceId(mContext, "layout", "qualelio_iap_mb_pay_layout"));
        TextView uidtext=(TextView) mDialog.findViewById(getResourceId(mContext, "id", "qualelio_mb_pay_uid_textview"));
        TextView mbremaintext=(TextView) mDialog.findViewById(getResourceId(mContext, "id", "qualelio_mb_pay_mb_remain_textview"));
        TextView mbnumtext=(TextView) mDialog.findViewById(getResourceId(mContext, "id", "qualelio_mb_pay_mbnum_textview"));
        TextView producttext=(TextView) mDialog.findViewById(getResourceId(mContext, "id", "qualelio_mb_pay_product_textview"));
        uidtext.setText("您的米米号："+user_id);
        // e.g. mb_balance "2550" shows as 25.5 and mb_num "1500" shows as 15.0.
        mbremaintext.setText("您的米币余额："+(Double.parseDouble(mb_remain)/100)+" 米币");
        mbnumtext.setText("您需消费的米币："+(Double.parseDouble(mb_num)/100)+" 米币");
        String nameutf8 = "";
		try {
			// The product name is URL-decoded as UTF-8 for display; if decoding throws, the method
			// returns before the buttons are wired and the dialog is shown.
			nameutf8 = URLDecoder.decode(pname, "utf-8");
			producttext.setText("消费所得："+nameutf8);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return;
		}

		Button pay_btn = (Button) mDialog.findViewById(getResourceId(mContext, "id", "qualelio_mb_pay_sure_btn"));
		pay_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Compares the raw hundredths as doubles: a balance of "900" against a cost of
				// "1500" reports 1010002 locally and sends no request.
				if (Double.parseDouble(mb_remain)<Double.parseDouble(mb_num)) {
					showLoading("支付中，请稍后...");
					String msg = "米币余额不足！";
			        onPayResult(1010002, msg); 
				}else{
					showLoading("支付中，请稍后...");
				
					QualelioLog.getQualelioLog().logd("IAPmb showMbPayView user_id:" + user_id+"mb_remain:" + mb_remain);
					PrepareHttpData preparehttp = new PrepareHttpData();
		    		// mbsign is derived by PrepareHttpData from sign, user_id and the balance,
		    		// then lowercased before it is sent with the other fields.
		    		String mbsign = preparehttp.generateBindPhoneDatas(sign, user_id, mb_remain);
		    		mbsign = mbsign.toLowerCase();
					HttpClient.HttpRequestParams params = new HttpClient.HttpRequestParams();
					params.add("user_id", user_id);
					params.add("mb_num", mb_num);
					params.add("sign", sign);
					params.add("mb_balance", mb_remain);
					params.add("extend", extend);
					params.add("mbsign", mbsign);
					// The server-supplied url is percent-decoded with Uri.decode before the POST.
					sendPurchaseRequest(Uri.decode(pay_url),params);
				}
			}
		});
		
		// Closing reports 1010003; onPayResult sends a cancel straight to the caller without a
		// result dialog, and then the pay dialog is dismissed and cleared.
		ImageView close_btn = (ImageView) mDialog.findViewById(getResourceId(mContext, "id", "qualelio_mb_pay_close_button"));
		close_btn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				onPayResult(1010003, "操作取消");
				mDialog.cancel();
				mDialog = null;
			}
		});
		// Not cancelable, so the back key cannot dismiss it; the close icon and the confirm button
		// are the only ways out.
		mDialog.setCancelable(false);
		if(mDialog != null)
		{
			mDialog.show();
		}
	}
	/**
	 * Only errcode 1000 maps to 1010001. A missing errcode reads as 0 and fails. A non-empty
	 * errmsg from the server becomes the failure message, and all three onFailure overloads report
	 * the generic 1010002.
	 */
	private void sendPurchaseRequest(String url, HttpClient.HttpRequestParams params){
 		HttpClient.post(url, params, new HttpClient.JsonHttpResponseHandler() 
 		{
 			@Override
 			public void onFailure(Throwable e, JSONObject errorResponse) 
 			{
 				hideLoading();
 				onPayResult(1010002, "操作失败");
	        }
		     @Override
		    public void onSuccess(JSONObject response) 
		    {
		    	 hideLoading();
		    	 QualelioLog.getQualelioLog().logd("IAPmb sendPurchase result:" + response);
		    	 String errmsg = null;
		    	 if(null != response)
		    	 {
		    		 Integer code = response.optInt("errcode");
		    		 if(code == 1000){
		    			 onPayResult(1010001, "操作成功");
		    			 return;
	 				}
		    		 errmsg = response.optString("errmsg");
	    		 }
 				if(null != errmsg && 0 != errmsg.length())
 				{
 					onPayResult(1010002, errmsg);
 				}
 				else
 				{
 					onPayResult(1010002, "操作失败");
 				}
	    	 }
	    	@Override
	    	public void onFailure(Throwable e, JSONArray errorResponse) {
	    		hideLoading();
	    		onPayResult(1010002, "操作失败");
	    	}
	    	
	    	@Override
	    	public void onFailure(Throwable error, String content) {
	    		hideLoading();
				  onPayResult(1010002, "操作失败");
			   }
	      });
	}
	
	/**
	 * With an Activity, every result except cancel (1010003) is shown in the result dialog first,
	 * and the caller only hears of it when a button there is tapped. A cancel,
	 * or any result without an Activity, goes straight to the caller. Any
	 * loading dialog is always hidden first, including the one shown for an insufficient balance.
	 */
	private void onPayResult(final int resultCode, final String msg) {
		hideLoading();
		if (1010003 != resultCode && null != mActivity) {
			showMBPayResultDialog(resultCode,msg);
		}else{
			onPayResultCallback(resultCode, msg);
		}
	}
	/**
	 * Clears the static instance, then closes the pay dialog only for 1010001 or 1010010; after
	 * any other code it stays open, so confirm can be tapped again. A Context that implements
	 * PayListener takes precedence over the stored callback, which gets onSuccess only for
	 * 1010001.
	 */
	private void onPayResultCallback(final int resultCode, final String msg){
		MBpayContext = null;
		if((resultCode == 1010001 || resultCode == 1010010) && null != mDialog && mDialog.isShowing()){
			mDialog.cancel();
		}
		if(mContext instanceof PayListener)
		{
			PayListener listener = (PayListener) mContext;
			listener.onPayResult(resultCode, msg);
		}else
		{
			if(resultCode==1010001)
			{
				callback.onSuccess(resultCode, msg);
			}else
			{
				callback.onFailure(resultCode, msg);
			}
		}
	}
	
	/**
	 * Both buttons report the same code and message through onPayResultCallback and then dismiss
	 * this dialog, and it cannot be cancelled otherwise, so each shown result reaches the caller
	 * on the first tap. For failures, any message other than null or the generic failure text
	 * replaces the default label, e.g. a server errmsg or the order-creation message from 1010009.
	 */
	public void showMBPayResultDialog(final int resultCode, final String msg) {
        Dialog result_dialog = new Dialog(
        		mContext,
        		getResourceId(mContext, "style", "qualelio_iap_dialog"));
        result_dialog.setContentView(getResourceId(mContext, "layout", "qualelio_iap_mb_pay_result_layout"));
        TextView titleText = (TextView) result_dialog.findViewById(getResourceId(mContext, "id", "qualelio_iap_pay_result_textview"));
        titleText.setText(mContext.getResources().getString(getResourceId(mContext, "string", "qualelio_iap_mb_title_text")));
        Button pay_btn = (Button) result_dialog.findViewById(getResourceId(mContext, "id", "qualelio_mmcard_pay_result_btn"));
        pay_btn.setOnClickListener(new View.OnClickListener() {
  			@Override
  			public void onClick(View arg0) {
  				onPayResultCallback(resultCode, msg);
  				result_dialog.cancel();
  			}
  		});
        ImageView close_btn = (ImageView) result_dialog.findViewById(getResourceId(mContext, "id", "qualelio_mmcard_result_close_button"));
        close_btn.setOnClickListener(new View.OnClickListener() {
  			@Override
  			public void onClick(View arg0) {
  				onPayResultCallback(resultCode, msg);
  				result_dialog.cancel();
  			}
  		});
        ImageView imageview=(ImageView) result_dialog.findViewById(getResourceId(mContext, "id", "qualelio_mmcard_pay_result_icon"));
        TextView error_text = (TextView) result_dialog.findViewById(getResourceId(mContext, "id", "qualelio_mmcard_pay_result_error_info"));
        if(resultCode==1010001){
        	error_text.setText( " 支付成功！");
			pay_btn.setText(mContext.getResources().getString(getResourceId(mContext, "string", "qualelio_iap_know_text")));
			imageview.setBackgroundResource(getResourceId(mContext, "drawable", "qualelio_iap_pay_success_icon"));
        }else{
        	error_text.setText( " 支付失败！");
			pay_btn.setText(mContext.getResources().getString(getResourceId(mContext, "string", "qualelio_iap_rechoose_text")));
			imageview.setBackgroundResource(getResourceId(mContext, "drawable", "qualelio_iap_pay_fail_icon"));
			if(null != msg && !msg.equals("操作失败")){
				error_text.setText(msg);
			}
        }

        result_dialog.setCancelable(false);
        result_dialog.show();
	}
	
	/**
	 * Resolves layouts, ids, styles, strings and drawables by name at runtime in the host app's
	 * package, so those resources must be bundled there; getIdentifier returns 0 for an unknown
	 * name.
	 */
	private int getResourceId(Context context, String className, String key) {
        return context.getResources().getIdentifier(key, className, context.getPackageName());
    }
}
