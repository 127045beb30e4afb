/*
 * Takes payment with a prepaid card whose number and password are typed or scanned into a dialog.
 * It creates an order on a server and then submits the card details to the payment URL that the
 * server returns. payForProduct stores the callback and product and shows the input dialog on the
 * UI thread. The pay button checks the input, builds a GET URL with makeRequestUrl and calls
 * sendOrderRequest, which unpacks the nested JSON reply and posts its fields through
 * sendPurchaseRequest. Each outcome goes through onPayResult, and a static handler with a static
 * instance field carries scan results back into the dialog.
 */
package com.qualelio.android.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualelio.android.intf.HttpClient;
import com.qualelio.android.intf.InterfaceIAP;
import com.qualelio.android.intf.PayListener;
import com.qualelio.android.intf.UIHelper;
import com.qualelio.android.sdk.api.QualelioCallback;
import com.qualelio.android.sdk.api.QualelioPurchaseInfo;
import com.qualelio.android.stat.QualelioDownLog;
import com.qualelio.android.stat.QualelioLog;
import com.qualelio.mmcard.scan.CaptureActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IAPMMcard implements InterfaceIAP {

	/**
	 * Receives the final code when the context is not a PayListener; set in payForProduct, so a
	 * payment must start before any result can be delivered.
	 */
	private QualelioCallback callback;
	private QualelioPurchaseInfo mProductInfo;
	private String mURL = null;
	/**
	 * Card input dialog; rebuilt by showCardInputView and set to null when the close button
	 * cancels it.
	 */
	private Dialog mDialog = null;
	/**
	 * Progress dialog, assigned and cleared only inside runOnUiThread tasks.
	 */
	private Dialog mLoading = null;
	private Context mContext = null;
	/**
	 * Non-null only when the context is an Activity; without it payForProduct reports failure at
	 * once and showLoading and hideLoading do nothing.
	 */
	private Activity mActivity = null;

	/**
	 * Lets the static handler reach an instance; each constructor call replaces it, so scan
	 * results go to the newest one.
	 */
	private static IAPMMcard mmcardContext = null;
	public static final int SCAN_MMCARD_RESULT = 13511;
	
	// Receives the card scan result and fills it into the input dialog
	public static Handler iapMMcard  = new Handler(){
		// Reads an int "code" and a string "content" from the message data; the fields are filled
		// before the scan outcome is logged, and other message codes go only to the superclass.
		public void handleMessage(Message msg){
			if(msg.what == SCAN_MMCARD_RESULT){
				int code = msg.getData().getInt("code");
				String content = msg.getData().getString("content");
				Log.v("jeden", String.valueOf(code));
				QualelioLog.getQualelioLog().logv("IAPMMcard scancallback code="+code);
				mmcardContext.inputScanResult(content);
				mmcardContext.logScanResult(code);
			}
			super.handleMessage(msg);
			
		}
	};
	
	/**
	 * Registering this instance here makes it the target of later scan results.
	 */
	public IAPMMcard(Context context){
		mmcardContext = this;
		mContext = context; 
		if(context instanceof Activity)mActivity = (Activity) context;
		mURL = "http://mpay-sdk.example/iap_order/order_process.php";
	}
	@Override
	public void payInit(Hashtable<String, String> cpInfo) {
		if(cpInfo != null){
			String test = cpInfo.get("debug");
			if(test != null){
				if("true".equals(test)){
				}
			}			
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void payForProduct(QualelioPurchaseInfo info,
			QualelioCallback callback) {
		// Stored before the dialog is shown so every later result path can reach it.
		this.callback = callback;
		mProductInfo = info;
		if(mActivity != null && mProductInfo != null){
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					showCardInputView();
				}
			});
		}else{
			// With no Activity or no product, no input dialog appears and the failure goes
			// straight through onPayResult.
			onPayResult(1010002, "操作失败");
		}
		
	}
	
	/**
	 * Only the card number and the MD5 of the password are put into JSON and URL-encoded as UTF-8
	 * for the detail value; the other values are concatenated as they are. Returns null if
	 * building or encoding the JSON fails.
	 */
	private String makeRequestUrl( QualelioPurchaseInfo info ,String card_id, String card_pwd ){
		String extend = null;
		String url = null; 
		try{
			JSONObject obj = new JSONObject();
			obj.put("card_id", card_id);
			obj.put("card_passwd", UIHelper.md5(card_pwd));
			extend = URLEncoder.encode(obj.toString(),"utf-8");

		}catch (JSONException e) {
			e.printStackTrace();
			return url;
		}catch (UnsupportedEncodingException e){
			e.printStackTrace();
			return url;
		}
	     
		// For example, an app id of 7 and an amount of 600 give
		// "...?app_id=7&...&total_fee=600&...&detail=" followed by the encoded JSON.
		url = mURL + "?app_id=" + info.getPayInfo().getAppId() + "&app_key=" + info.getPayInfo().getAppKey() + 
				"&user_id=" + info.getPayInfo().getUserId() + "&session=" + info.getPayInfo().getSessionId() + 
				"&pay_channel=" + info.getPayChannel() + "&callback_url=" + info.getPayInfo().getCallbackUrl()+
				"&product_name=" + info.getPayInfo().getProductName() + "&pd_info=" + info.getPayInfo().getProductInfo()+ 
				"&extend_data=" + info.getPayInfo().getExtend() + "&amount=" + info.getPayInfo().getProductNum() + 
				"&total_fee=" + info.getPayInfo().getProductAmount() + "&cp_order_id=" + info.getPayInfo().getOrderId()
				 + "&sdk_version=105"  + "&recommend_id=" + info.getPushPayId()+ "&detail=" + extend;
		
		return url;
	}
	
	/**
	 * The new progress dialog replaces whatever mLoading held before.
	 */
	private void showLoading(final String text){
		if(mActivity != null){
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() { 
					mLoading = UIHelper.showProgress(mContext, "", text, false, false);
				}
			});        
		}
	}
	
	private void hideLoading(){
		if(mActivity != null){
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// The null check makes a second hide, or a hide before the show task has run,
					// do nothing.
					if(mLoading != null){
						mLoading.dismiss();
						mLoading = null;
					}
				}
			});  
		}
	}
	
	/**
	 * Needs the UI thread; every view, style and drawable is looked up by name at run time through
	 * getResourceId.
	 */
	private void showCardInputView(){
		mDialog = new Dialog(mContext, getResourceId(mContext,"style","qualelio_account_dialog_theme"));
		mDialog.setContentView(getResourceId(mContext,"layout","qualelio_iap_mmcard_pay_layout"));
		Button pay_btn = (Button)mDialog.findViewById(getResourceId(mContext,"id","qualelio_mmcard_pay_sure_btn"));
		pay_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				EditText edit1 = (EditText)mDialog.findViewById(getResourceId(mContext,"id","qualelio_mmcard_pay_edit_cardnum"));
				EditText edit2 = (EditText)mDialog.findViewById(getResourceId(mContext,"id","qualelio_mmcard_pay_edit_pass"));
				
				ImageView imageview1 = (ImageView)mDialog.findViewById(getResourceId(mContext,"id","qualelio_mmcard_eidt_yes_image1"));
				ImageView imageview2 = (ImageView)mDialog.findViewById(getResourceId(mContext,"id","qualelio_mmcard_eidt_yes_image2"));			
				TextView errorText = (TextView)mDialog.findViewById(getResourceId(mContext,"id","qualelio_mmcard_pay_edit_info"));
				// Cleared first so only the messages from this click remain.
				errorText.setText("");
				if(edit1 != null && edit2 != null){
					String card_id  = edit1.getText().toString();
					String card_pwd = edit2.getText().toString();
					
					boolean inputStringError = false;
					
					// Only lengths are checked. The password is checked first, so when both inputs
					// are wrong the card-number message overwrites it while both icons show an
					// error. For example, a 9-character number with a 16-character password marks
					// only the number and sends nothing.
					if(!(card_pwd != null && card_pwd.length() == 16)){
						errorText.setText("请输入16位纯数字的米米卡密码");
						imageview2.setVisibility(View.VISIBLE);
						imageview2.setBackgroundResource(getResourceId(mContext,"drawable","qualelio_input_error"));
						inputStringError = true;
					}else{
						imageview2.setVisibility(View.VISIBLE);
						imageview2.setBackgroundResource(getResourceId(mContext,"drawable","qualelio_btn_selected"));
					}
					
					if(!(card_id != null && card_id.length() == 10)){
						errorText.setText("请输入10位纯数字的米米卡卡号");
						imageview1.setVisibility(View.VISIBLE);
						imageview1.setBackgroundResource(getResourceId(mContext,"drawable","qualelio_input_error"));
						inputStringError = true;
					}else{
						imageview1.setVisibility(View.VISIBLE);
						imageview1.setBackgroundResource(getResourceId(mContext,"drawable","qualelio_btn_selected"));
					}
					
					// The request goes out only when both lengths fit.
					if(!inputStringError){
						String url = makeRequestUrl(mProductInfo,card_id,card_pwd);
						sendOrderRequest(url);
					}
				}		
			}
		});
		
		// Shared by both scan buttons; clearing the fields and marks first lets the scanned values
		// replace the old input.
		View.OnClickListener scanlistener = new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				EditText num = (EditText)mDialog.findViewById(getResourceId(mContext,"id","qualelio_mmcard_pay_edit_cardnum"));
				EditText pass = (EditText)mDialog.findViewById(getResourceId(mContext,"id","qualelio_mmcard_pay_edit_pass"));
				
				ImageView imageview1 = (ImageView)mDialog.findViewById(getResourceId(mContext,"id","qualelio_mmcard_eidt_yes_image1"));
				ImageView imageview2 = (ImageView)mDialog.findViewById(getResourceId(mContext,"id","qualelio_mmcard_eidt_yes_image2"));
				
				TextView errorText = (TextView)mDialog.findViewById(getResourceId(mContext,"id","qualelio_mmcard_pay_edit_info"));
				imageview1.setVisibility(View.GONE);
				imageview2.setVisibility(View.GONE);
				errorText.setText("");
				num.setText("");
				pass.setText("");
				startScanActivity();
			}
		}; 
		ImageView scan_btn = (ImageView)mDialog.findViewById(getResourceId(mContext,"id","qualelio_mmcard_pay_scan_button"));
		ImageView scan_btn1 = (ImageView)mDialog.findViewById(getResourceId(mContext,"id","qualelio_mmcard_pay_scan_button1"));
		scan_btn.setOnClickListener(scanlistener);
		scan_btn1.setOnClickListener(scanlistener);
		
		ImageView close_btn = (ImageView)mDialog.findViewById(getResourceId(mContext,"id","qualelio_mmcard_pay_close_button"));
		close_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The cancel code skips the result dialog and reaches the listener or callback
				// directly, as onPayResult routes it.
				onPayResult(1010003,"操作取消");
				mDialog.cancel();
				mDialog = null;
				
			}
		});
		// Not cancelable, so the dialog closes only through the close button or the result path.
		mDialog.setCancelable(false);
		if(mDialog != null)mDialog.show();
	}
	
	private void sendOrderRequest(String url){
		// The indicator stays up until a branch below hides it; on the path that continues,
		// sendPurchaseRequest hides it.
		showLoading("请求数据...");
		HttpClient.get(url, new HttpClient.HttpResponseHandler() {
			
			@Override
			public void onSuccess(String response) {
				try {
					// A usable reply has "result" 0 and a "content" string that is itself JSON,
					// whose "data" string is again JSON holding the payment url and the form
					// fields.
					if(response !=null && response.length() > 0){
						JSONObject resJson = new JSONObject(response);
						int result = resJson.getInt("result");
						QualelioLog.getQualelioLog().logd("IAPMMcard sendOrder Request result:" + result);
						if(result == 0){//success 
							String contents = resJson.optString("content");
							if(contents == null){
								hideLoading();
								onPayResult(1010009,"创建订单失败");
								return;
							}
							
							JSONObject content = new JSONObject(contents);
							String datas = content.optString("data");
							if(datas != null){
								JSONObject data = new JSONObject(datas);
								String pay_url = data.optString("url");
								HttpClient.HttpRequestParams params = new HttpClient.HttpRequestParams();
								params.add("user_id", data.optString("user_id"));
								params.add("mb_num",data.optString("mb_num"));
								params.add("card_id", data.optString("card_id"));
								params.add("password", data.optString("password"));
								params.add("extend", data.optString("extend"));
								params.add("sign", data.optString("sign"));
								// The payment URL is URI-decoded before the POST; the return keeps
								// the order-failure report below from running.
								sendPurchaseRequest(Uri.decode(pay_url),params);
								return;
							}
						}	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached on an empty reply, a nonzero result or a JSON error.
				hideLoading();
				onPayResult(1010009,"创建订单失败");
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				hideLoading();
				onPayResult(1010002,"操作失败");
			}
		});
	}
	
	private void sendPurchaseRequest(String url , HttpClient.HttpRequestParams params){
		HttpClient.post(url, params, new HttpClient.JsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(JSONObject response) {
				// Every reply hides the loading indicator before the result is handled.
				hideLoading();
				String msg = null;
				QualelioLog.getQualelioLog().logd("IAPMMcard sendPurchase result:" + response);
				if(response != null){
					// Only errcode 1000 maps to success; a missing errcode reads as 0 through
					// optInt and so counts as a failure.
					Integer code = response.optInt("errcode");
					if(code == 1000){
						onPayResult(1010001,"操作成功");
						return;
					}else{
						msg = response.optString("errmsg");
					}
				}
				// An empty or missing errmsg falls back to the generic failure text.
				if(msg == null || msg.length() == 0){
					msg = "操作失败";
				}
				onPayResult(1010002,msg);
			}
			
			@Override
			public void onFailure(Throwable e, JSONObject errorResponse) {
				hideLoading();
				onPayResult(1010002,"操作失败"); 
			}
			
			@Override
			public void onFailure(Throwable e, JSONArray errorResponse) {
				hideLoading();
				onPayResult(1010002,"操作失败"); 
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				hideLoading();
				onPayResult(1010002,"操作失败");
			}
		});
	}
	
	/**
	 * Every code except the cancel code 1010003 first shows the result dialog, and the callback
	 * runs only when the user dismisses it.
	 */
	private void onPayResult(int ret , String msg) { 
			if(ret != 1010003)showMMcardPayResultDialog(ret, msg);
			else  onPayResultCallback(ret,msg);
	}
	
	private void onPayResultCallback(int ret , String msg){
		// The input dialog closes only on 1010001 or 1010010, so after other failures the user can
		// correct the input and try again.
		if((ret == 1010001 || ret == 1010010) && (mDialog != null) && (mDialog.isShowing())){
			mDialog.cancel();
		}
		// A context that implements PayListener takes precedence, and the stored callback is then
		// not used.
		if(mContext instanceof PayListener){
			PayListener mListener = (PayListener)mContext;
			mListener.onPayResult(ret, msg);
		}else{
			if(ret == 1010001){
				// Only 1010001 counts as success; every other code goes to onFailure.
				callback.onSuccess(ret, msg);
			}else{
				callback.onFailure(ret, msg);
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	public void showMMcardPayResultDialog( final int ret , final String msg){
		final Dialog result_dialog = new Dialog(mContext, 
				getResourceId(mContext,"style","qualelio_iap_dialog"));
		result_dialog.setContentView(getResourceId(mContext,"layout","qualelio_iap_mmcard_pay_result_layout"));
		
		TextView titleText = (TextView)result_dialog.findViewById(getResourceId(mContext,"id","qualelio_iap_pay_result_textview"));
		titleText.setText(mContext.getResources().getString(
				getResourceId(mContext,"string","qualelio_iap_mmcard_title_text")));
		
		
		Button pay_btn = (Button)result_dialog.findViewById(getResourceId(mContext,"id","qualelio_mmcard_pay_result_btn"));
		pay_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onPayResultCallback(ret,msg);
				result_dialog.cancel();	
			}
		});
		
		ImageView close_btn = (ImageView)result_dialog.findViewById(getResourceId(mContext,"id","qualelio_mmcard_result_close_button"));
		close_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onPayResultCallback(ret,msg);
				result_dialog.cancel();	
			}
		});
		ImageView imageview = (ImageView)result_dialog.findViewById(getResourceId(mContext,"id","qualelio_mmcard_pay_result_icon"));
		TextView error_text =  (TextView)result_dialog.findViewById(getResourceId(mContext,"id","qualelio_mmcard_pay_result_error_info"));
		if(ret == 1010001){
			error_text.setText( " 支付成功！"); 
			pay_btn.setText(mContext.getResources().getString(getResourceId(mContext,"string","qualelio_iap_know_text")));
			imageview.setBackgroundResource(getResourceId(mContext,"drawable","qualelio_iap_pay_success_icon"));
		}else{
			error_text.setText( " 支付失败！"); 
			pay_btn.setText(mContext.getResources().getString(getResourceId(mContext,"string","qualelio_iap_rechoose_text")));
			imageview.setBackgroundResource(getResourceId(mContext,"drawable","qualelio_iap_pay_fail_icon"));
			// A server message such as a nonempty errmsg replaces the default failure line; the
			// generic failure text keeps the default.
			if(msg != null && !msg.equals("操作失败")){
				error_text.setText(msg);
			}
		}
		result_dialog.setCancelable(false);
		result_dialog.show();
	}
	/**
	 * getIdentifier returns 0 when the app package has no resource with that name and type.
	 */
	private int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}
	/**
	 * The scanner is started with scantype "mmcard"; its result comes back through the static
	 * handler.
	 */
	private void startScanActivity(){
		QualelioDownLog.getDownLog().logcat("扫描统计", "米米卡开始扫描", mProductInfo.getPayInfo().getUserId());
		Intent intent = new Intent(mContext,CaptureActivity.class);
		intent.putExtra("scantype", "mmcard");
		mContext.startActivity(intent);
	}
	public void logScanResult(int code){
		String scanResult = "米米卡扫描失败";
		// Only code 1 counts as a successful scan; any other value is logged as a failure.
		if(code == 1){
			scanResult = "米米卡扫描成功";
		}
		QualelioDownLog.getDownLog().logcat("扫描统计", scanResult, mProductInfo.getPayInfo().getUserId());
	}
	
	// Scan content is "card number\npassword"
	private void inputScanResult(String content){ 
		// Reopens the input dialog when it was closed or never shown, so the scanned values have
		// fields to go into.
		if((mDialog == null) || (mDialog != null && !mDialog.isShowing())){
			showCardInputView();
		}
		// Content without a newline is ignored. For example, "1234567890\n" followed by a 16-digit
		// password fills both fields, and any lines after the second are dropped.
		if(content != null && content.length() > 0 && content.contains("\n")){
			String[] tempContent = content.split("\n");
			if(tempContent.length < 2){
				return;
			}
			EditText edit1 = (EditText)mDialog.findViewById(getResourceId(mContext,"id","qualelio_mmcard_pay_edit_cardnum"));
			EditText edit2 = (EditText)mDialog.findViewById(getResourceId(mContext,"id","qualelio_mmcard_pay_edit_pass"));
			edit1.setText(tempContent[0]);
			edit2.setText(tempContent[1]);
		}
	}
}
