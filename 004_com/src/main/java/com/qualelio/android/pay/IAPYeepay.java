/*
 * Runs a prepaid-card payment flow inside an Android dialog. payForProduct stores the purchase and
 * callback, then opens an input dialog on the main thread. There the user picks a card channel and
 * face value and enters a card number and password, either typed or filled in from a scan.
 * Submitting builds one GET URL that holds the order fields plus a URL-encoded JSON of the card
 * details, sends it through HttpClient, and maps the reply's result value to a numeric result
 * code. Every code except the cancel code first passes through a result dialog before reaching the
 * caller, which is the host Activity when it implements PayListener and the stored
 * QualelioCallback otherwise. Scan results arrive through the static handler, which forwards them
 * to the most recently constructed instance.
 */
package com.qualelio.android.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.qualelio.android.intf.HttpClient;
import com.qualelio.android.intf.InterfaceIAP;
import com.qualelio.android.intf.PayListener;
import com.qualelio.android.intf.UIHelper;
import com.qualelio.android.sdk.api.QualelioCallback;
import com.qualelio.android.sdk.api.QualelioPurchaseInfo;
import com.qualelio.android.stat.QualelioDownLog;
import com.qualelio.android.stat.QualelioLog;
import com.qualelio.android.tool.QualelioTools;
import com.qualelio.mmcard.scan.CaptureActivity;
import com.qualelio.pwdlogin.common.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPYeepay implements InterfaceIAP {
	/**
	 * Message what values the static handler recognizes: the first fills the card number field,
	 * the second the password field.
	 */
	public final static int SCAN_YEEPAY_NUM_RESULT = 13512;
	public final static int SCAN_YEEPAY_PASS_RESULT = 13513;
	 /**
	  * Set by every constructor call, so the static handler always talks to the latest instance;
	  * at least one instance must be constructed before a scan message arrives.
	  */
	 private static IAPYeepay yeepayContext = null;
	/**
	 * Card input dialog, rebuilt by each showCardInputView call and set to null when the user
	 * closes it, which inputScanResult checks before reopening it.
	 */
	private Dialog mDialog;
	/**
	 * Progress dialog shown while the payment request is in flight; it is only read or written
	 * inside blocks posted to the UI thread by showLoading and hideLoading.
	 */
	private Dialog mLoading;
	/**
	 * Cast from the constructor's Context, so the context passed in must be an Activity; it also
	 * supplies every resource lookup and may be the PayListener that receives results.
	 */
	private Activity mContext;
	private String mURL;
	private QualelioPurchaseInfo mProductInfo;
	/**
	 * Face-value sections, one per channel; only the one matching the checked channel button is
	 * made visible.
	 */
	private LinearLayout cmmLayout = null;
	private LinearLayout cunLayout = null;
	private LinearLayout cteLayout = null;
	private RadioGroup channelRadio = null;
	/**
	 * cmmRadio and cmm1Radio hold the first channel's face values split across two groups;
	 * RadioCheckedListener keeps at most one button checked across both.
	 */
	private RadioGroup cmmRadio = null;
	private RadioGroup cmm1Radio = null;
	private RadioGroup cunRadio = null;
	private RadioGroup cteRadio = null;
	private Button surebtn = null;
	/**
	 * Used only when mContext does not implement PayListener; it is set by payForProduct.
	 */
	private QualelioCallback callback;

	public IAPYeepay(Context context) {
		this.yeepayContext = this;
		mURL= "https://pay.example/iap_order/order_process.php";
		mContext = (Activity) context;
	}
	// Puts a scanned card number or password into the input dialog
	public static Handler iapYeepay = new Handler() {
		// Both branches read the scan status from key code and the scanned text from key content;
		// the status only feeds logging, while the fixed 1 or 2 passed to inputScanResult picks
		// the target field.
		public void handleMessage(Message msg) {
			if (msg.what == SCAN_YEEPAY_NUM_RESULT) {
				int code = msg.getData().getInt("code");
				String content = msg.getData().getString("content");
				Log.v("yeepay_scan", String.valueOf(code));
				QualelioLog.getQualelioLog().logv(
						"IAPYeepay scancallback code=" + code);
				 yeepayContext.inputScanResult(1, content);
				 yeepayContext.logScanResult(code);
			} else if (msg.what == SCAN_YEEPAY_PASS_RESULT) {
				int code = msg.getData().getInt("code");
				String content = msg.getData().getString("content");
				Log.v("yeepay_scan", String.valueOf(code));
				QualelioLog.getQualelioLog().logv(
						"IAPYeepay scancallback code=" + code);
				 yeepayContext.inputScanResult(2, content);
				 yeepayContext.logScanResult(code);
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Turns the sure button on once both the card number and password fields hold text; it never
	 * turns it back off, so the sure button's click handler repeats the empty checks.
	 */
	private TextWatcher textListener = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}
		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() > 0) {
				EditText editn = (EditText) mDialog.findViewById(getResourceId(
						mContext, "id", "qualelio_yeepay_pay_edit_cardnum"));
				EditText editp = (EditText) mDialog.findViewById(getResourceId(
						mContext, "id", "qualelio_yeepay_pay_edit_pass"));
				String num = editn.getText().toString();
				String pw = editp.getText().toString();
				if (num != null && num.length() > 0) {
					if (pw != null && pw.length() > 0) {
						surebtn.setBackgroundResource(getResourceId(mContext,
								"drawable", "qualelio_right_btn_selector"));
						surebtn.setEnabled(true);
					}
				}

			}
		}
	};
	/**
	 * Shared by all five radio groups; it dispatches on which group fired, comparing ids looked up
	 * by resource name on every change.
	 */
	private OnCheckedChangeListener RadioCheckedListener = new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int id) {
			if (group == channelRadio) {
				if (id == getResourceId(mContext, "id",
						"qualelio_iap_yeepay_channel_1")) {
					cmmLayout.setVisibility(View.VISIBLE);
					cunLayout.setVisibility(View.GONE);
					cteLayout.setVisibility(View.GONE);

				} else if (id == getResourceId(mContext, "id",
						"qualelio_iap_yeepay_channel_2")) {
					cmmLayout.setVisibility(View.GONE);
					cunLayout.setVisibility(View.VISIBLE);
					cteLayout.setVisibility(View.GONE);
				} else if (id == getResourceId(mContext, "id",
						"qualelio_iap_yeepay_channel_3")) {
					cmmLayout.setVisibility(View.GONE);
					cunLayout.setVisibility(View.GONE);
					cteLayout.setVisibility(View.VISIBLE);
				}
			} else if (group == cmmRadio) {
				// clearCheck on the other group fires this listener again with id -1; this guard
				// ignores that call, so the clear does not bounce back and uncheck the group just
				// chosen.
				if (id != -1) {
					cmm1Radio.clearCheck();
					cmmRadio.check(id);
				}

			} else if (group == cmm1Radio) {
				if (id != -1) {
					cmmRadio.clearCheck();
					cmm1Radio.check(id);
				}
			}

		}
	};

	@Override
	public void payInit(Hashtable<String, String> cpInfo) {
		String temp;
		   
	        if (cpInfo != null) {
	            temp = cpInfo.get("debug");
	            if (temp != null) {
	                "true".equals(temp);
	            }
	        }
	}

	@Override
	public void payForProduct(QualelioPurchaseInfo info, QualelioCallback callback) {

		 // Stored before the dialog exists, because submit, scan logging and result delivery all
		 // read these fields later.
		 this.callback = callback;
		mProductInfo = info;
		// Dialog and view creation must happen on the main thread, so the dialog is built through
		// a main-looper post; payForProduct can be called from any thread and returns before the
		// dialog shows.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				showCardInputView();
			}
		});
	}

	/**
	 * Builds a fresh input dialog on each call, replacing mDialog and every view field, so earlier
	 * selections and typed text are lost.
	 */
	private void showCardInputView() {
		mDialog = new Dialog(
				mContext,
				this.getResourceId(mContext, "style",
						"qualelio_account_dialog_theme"));
		mDialog.setContentView(this.getResourceId(mContext, "layout",
				"qualelio_iap_yeepay_pay_layout"));
		channelRadio = (RadioGroup) mDialog.findViewById(this
				.getResourceId(mContext, "id",
						"qualelio_iap_yeepay_select_channel"));
		cmmRadio = (RadioGroup) mDialog.findViewById(this.getResourceId(
				mContext, "id", "qualelio_iap_yeepay_amont_cmm"));
		cmm1Radio = (RadioGroup) mDialog.findViewById(this.getResourceId(
				mContext, "id", "qualelio_iap_yeepay_amont_cmm1"));
		cunRadio = (RadioGroup) mDialog.findViewById(this.getResourceId(
				mContext, "id", "qualelio_iap_yeepay_amont_cun"));
		cteRadio = (RadioGroup) mDialog.findViewById(this.getResourceId(
				mContext, "id", "qualelio_iap_yeepay_amont_cte"));
		cmmLayout = (LinearLayout) mDialog
				.findViewById(this.getResourceId(mContext, "id",
						"qualelio_iap_yeepay_cmm_select"));
		cunLayout = (LinearLayout) mDialog
				.findViewById(this.getResourceId(mContext, "id",
						"qualelio_iap_yeepay_cun_select"));
		cteLayout = (LinearLayout) mDialog
				.findViewById(this.getResourceId(mContext, "id",
						"qualelio_iap_yeepay_cte_select"));

		cmmLayout.setVisibility(View.VISIBLE);
		cunLayout.setVisibility(View.GONE);
		cteLayout.setVisibility(View.GONE);
		channelRadio.setOnCheckedChangeListener(RadioCheckedListener);
		cmmRadio.setOnCheckedChangeListener(RadioCheckedListener);
		cmm1Radio.setOnCheckedChangeListener(RadioCheckedListener);
		cunRadio.setOnCheckedChangeListener(RadioCheckedListener);
		cteRadio.setOnCheckedChangeListener(RadioCheckedListener);

		ImageView closebtn = (ImageView) mDialog
				.findViewById(getResourceId(mContext, "id",
						"qualelio_yeepay_pay_close_button"));
		closebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closing reports 1010003, which onPayResult sends straight to the caller without
				// a result dialog, then drops the dialog so inputScanResult knows to rebuild it.
				IAPYeepay.this.onPayResult(1010003, "操作取消");
                 mDialog.cancel();
                 mDialog = null;
			}
		});
		surebtn = (Button) mDialog.findViewById(this.getResourceId(mContext,
				"id", "qualelio_yeepay_pay_sure_btn"));
		// Starts disabled, with the unselected look, until textListener sees both fields filled.
		surebtn.setBackgroundResource(getResourceId(mContext, "color",
				"qualelio_iap_radio_unselected"));
		surebtn.setEnabled(false);
		surebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mDialog != null) {
					EditText edit1 = (EditText) mDialog
							.findViewById(IAPYeepay.this.getResourceId(
									mContext, "id",
									"qualelio_yeepay_pay_edit_cardnum"));
					EditText edit2 = (EditText) mDialog
							.findViewById(IAPYeepay.this.getResourceId(
									mContext, "id",
									"qualelio_yeepay_pay_edit_pass"));
					if (edit1 == null || edit2 == null)
						return;
					String card_id = edit1.getText().toString();
					String card_pwd = edit2.getText().toString();
					// cardName is null when no channel is checked, and cardValue is null when no
					// amount in that channel's groups is checked; either case stops at the toast
					// below, just like empty fields. Example: second channel checked and cun_3
					// picked gives UNICOM and "50".
					String cardName = getCheckedChannelNameById(channelRadio
							.getCheckedRadioButtonId());
					String cardValue = getCheckedAmountById(cardName);
					QualelioLog.getQualelioLog().logv(
							"IAPYeepay ----cardname:" + cardName + "value:"
									+ cardValue);
					if (card_id == null || card_pwd == null
							|| card_id.length() == 0 || card_pwd.length() == 0
							|| cardName == null || cardValue == null) {
						Toast.makeText(mContext, "请正确输入卡号和密码!",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Spaces are removed so that spacing in the fields, such as that added when
					// inputScanResult formats a scan, does not reach the request.
					card_id = card_id.replace(" ", "");
					card_pwd = card_pwd.replace(" ", "");
					String request = makeRequest(mProductInfo, cardName,
							cardValue, card_id, card_pwd);
					// A null request from makeRequest is reported as a failure by sendRequest.
					sendRequest(request);
				}
			}
		});
		EditText editn = (EditText) mDialog.findViewById(this.getResourceId(
				mContext, "id", "qualelio_yeepay_pay_edit_cardnum"));
		EditText editp = (EditText) mDialog.findViewById(this.getResourceId(
				mContext, "id", "qualelio_yeepay_pay_edit_pass"));
		editn.addTextChangedListener(textListener);
		editp.addTextChangedListener(textListener);
		// One listener serves both scan buttons: the card number scan button targets the number
		// field with suffix -n, and any other view targets the password field with suffix -p.
		View.OnClickListener scanlistener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				  String type = "yeepay";
				  int id;
				if (view == mDialog.findViewById(IAPYeepay.this.getResourceId(
						mContext, "id", "qualelio_yeepay_pay_scan_button"))) {
					id =  getResourceId(
							mContext, "id", "qualelio_yeepay_pay_edit_cardnum");
					 type = type + "-n";
				} else {
					id =   getResourceId(
							mContext, "id", "qualelio_yeepay_pay_edit_pass");
					type = type + "-p";
				}
				EditText edit = (EditText) mDialog
						.findViewById(id);
				   // The target field is emptied before scanning, so a scan that returns no text
				   // leaves it empty.
				   edit.setText("");
				startScanActivity(type);
			}
		};
		ImageView scan_btn = (ImageView) mDialog.findViewById(this
				.getResourceId(mContext, "id", "qualelio_yeepay_pay_scan_button"));
		ImageView scan_btn1 = (ImageView) mDialog.findViewById(this
				.getResourceId(mContext, "id",
						"qualelio_yeepay_pay_scan_button1"));
		scan_btn.setOnClickListener(scanlistener);
		scan_btn1.setOnClickListener(scanlistener);
		// Not cancelable, so the back key cannot dismiss it; only the close button or a success
		// code in onPayResultCallback removes it.
		mDialog.setCancelable(false);
		if (mDialog != null) {
			mDialog.show();
		}
	}

	/**
	 * Returns the full GET URL: mURL, then the order and user fields from info in a fixed order, a
	 * fixed sdk_version, and detail carrying the card JSON; returns null if JSON building or UTF-8
	 * encoding throws.
	 */
	private String makeRequest(QualelioPurchaseInfo info, String cardName,
			String cardValue, String cardId, String cardPwd) {
		String extra = null;
		try {
			JSONObject json = new JSONObject();
			json.put("pa7_cardAmt", cardValue);
			json.put("pa8_cardNo", cardId);
			json.put("pa9_cardPwd", cardPwd);
			json.put("pd_FrpId", cardName);
			// Only the JSON detail goes through URLEncoder; every other value is appended exactly
			// as its getter returns it.
			extra = URLEncoder.encode(json.toString(), "utf-8");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}

		// For example, app id A and user id U give a URL that starts with
		// mURL?app_id=A&app_key=...&user_id=U and ends with &recommend_id=...&detail=%7B...%7D.
		String requestUrl = this.mURL + "?app_id="
				+ info.getPayInfo().getAppId();
		String app_key = "&app_key=" + info.getPayInfo().getAppKey();
		String userid = "&user_id=" + info.getPayInfo().getUserId();
		String session = "&session=" + info.getPayInfo().getSessionId();
		String pay_channel = "&pay_channel=" + info.getPayChannel();
		String callback = "&callback_url=" + info.getPayInfo().getCallbackUrl();
		String product_name = "&product_name="
				+ info.getPayInfo().getProductName();
		String product_info = "&pd_info=" + info.getPayInfo().getProductInfo();
		String extendData = "&extend_data=" + info.getPayInfo().getExtend();
		String amount = "&amount=" + info.getPayInfo().getProductNum();
		String total_fee = "&total_fee="
				+ info.getPayInfo().getProductAmount();
		String order_id = "&cp_order_id=" + info.getPayInfo().getOrderId();
		String recommend_id = "&recommend_id=" + info.getPushPayId();
		String detail = "&detail=" + extra;
		String request ="";
		request = requestUrl +app_key+ userid + session + pay_channel
				+ callback + product_name + product_info + extendData + amount
				+ total_fee + order_id 
				+ "&sdk_version=105"
				+ recommend_id + detail;
		return request;
	}

	private void sendRequest(String request) {
		// A null or empty request fails at once with 1010002 and makes no network call.
		if (request == null || request.length() == 0) {
			onPayResult(1010002, "操作失败");
			return;
		}
		this.showLoading("正在支付...");
		QualelioLog.getQualelioLog().logd(
				"IAPYeepay sendRequest request:" + mURL);
		HttpClient.get(request, new HttpClient.HttpResponseHandler() {
			public void onSuccess(String content) {
				IAPYeepay.this.hideLoading();
				if (content != null) {
					QualelioLog.getQualelioLog().logd(
							"IAPYeepay sendRequest  result:" + content);
					// The result value decides the code: 0 gives 1010001 and 1 gives 1010010,
					// while a missing value, any other value or a null body falls through to
					// 1010002.
					String result = Util.doJson(content,"result");
					if (result != null && result.length() > 0) {
						if (result.equals("0")) {
							IAPYeepay.this.onPayResult(
									1010001, "操作成功");
							return;
						} else if (result.equals("1")) {
							IAPYeepay.this.onPayResult(
									1010010,
									"订单提交成功");
							return;
						}
					}
				}
				IAPYeepay.this.onPayResult(1010002, "操作失败");
			}

			// Transport failures hide the loader and report the same 1010002 as a bad reply.
			public void onFailure(Throwable error, String content) {
				QualelioLog.getQualelioLog().loge(
						"IAPYeepay sendRequest  error:" + error);
				IAPYeepay.this.hideLoading();
				IAPYeepay.this.onPayResult(1010002, "操作失败");
			}
		});
	}

	/**
	 * Both loading helpers post to the UI thread, so they can be called from network callbacks;
	 * because posts run in order, a hide queued after a show dismisses that dialog.
	 */
	private void showLoading(final String text) {
		
		if (this.mContext != null) {
			this.mContext.runOnUiThread(new Runnable() {
				public void run() {
					IAPYeepay.this.mLoading = UIHelper.showProgress(
							IAPYeepay.this.mContext, "", text, false, false);
				}
			});
		}
	} 

	private void hideLoading() {
		if (this.mContext != null) {
			this.mContext.runOnUiThread(new Runnable() {
				public void run() {
					if (IAPYeepay.this.mLoading != null) {
						IAPYeepay.this.mLoading.dismiss();
						IAPYeepay.this.mLoading = null;
					}
				}
			});
		}
	}

	/**
	 * 1010003, the close-button code, bypasses the result dialog; every other code is shown to the
	 * user first and reaches the caller only when the user dismisses the result dialog.
	 */
	private void onPayResult(int ret, String msg) {
		if (ret != 1010003) {
			showYeepayResultDialog(ret, msg);
		} else {
			this.onPayResultCallback(ret, msg);
		}
	}

	private void onPayResultCallback(final int ret, final String msg) {
		// Success codes close the input dialog; failure codes keep it open so the user can correct
		// the card and resubmit.
		if (ret == 1010001
				|| ret == 1010010) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.cancel();
			}
		}
		// An Activity implementing PayListener receives the result and callback is then not
		// called; otherwise 1010001 and 1010010 go to onSuccess and every other code goes to
		// onFailure.
		if (mContext instanceof PayListener) {
			PayListener listener = (PayListener) mContext;
			listener.onPayResult(ret, msg);
		} else {
					if (ret == 1010001
							|| ret == 1010010) {
						callback.onSuccess(ret, msg);
					} else {
						callback.onFailure(ret, msg);
					}
		}
	}

	/**
	 * Builds a non-cancelable result dialog whose two buttons both forward ret and msg to
	 * onPayResultCallback and then close it.
	 */
	public void showYeepayResultDialog(final int ret, final String msg) {
		final Dialog result_dialog = new Dialog(mContext,
				this.getResourceId(mContext, "style", "qualelio_iap_dialog"));
		result_dialog
				.setContentView(this.getResourceId(mContext, "layout",
						"qualelio_iap_mmcard_pay_result_layout"));
		TextView titleText = (TextView) result_dialog.findViewById(this
				.getResourceId(mContext, "id", "qualelio_iap_pay_result_textview"));
		titleText.setText(mContext.getResources().getString(
				this.getResourceId(mContext, "string",
						"qualelio_iap_yeepay_title_text")));
		Button pay_btn = (Button) result_dialog.findViewById(this
				.getResourceId(mContext, "id", "qualelio_mmcard_pay_result_btn"));

		pay_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				IAPYeepay.this.onPayResultCallback(ret, msg);
				result_dialog.cancel();
			}
		});
		ImageView close_btn = (ImageView) result_dialog
				.findViewById(this.getResourceId(mContext, "id",
						"qualelio_mmcard_result_close_button"));

		close_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				IAPYeepay.this.onPayResultCallback(ret, msg);
				result_dialog.cancel();
			}
		});
		ImageView imageview = (ImageView) result_dialog.findViewById(this
				.getResourceId(mContext, "id", "qualelio_mmcard_pay_result_icon"));
		TextView error_text = (TextView) result_dialog
				.findViewById(getResourceId(mContext, "id",
						"qualelio_mmcard_pay_result_error_info"));
		// 1010001 and 1010010 each get their own text with the success icon; any other code gets
		// the failure text, the failure icon and the rechoose label.
		if (ret == 1010001) {
			error_text.setText(" 支付成功！");
			pay_btn.setText(mContext.getResources().getString(
					this.getResourceId(mContext, "string",
							"qualelio_iap_know_text")));
			imageview.setBackgroundResource(getResourceId(mContext, "drawable",
					"qualelio_iap_pay_success_icon"));
		} else if (ret == 1010010) {
			error_text.setText(" 订单提交成功，请稍后查看！");
			pay_btn.setText(mContext.getResources().getString(
					this.getResourceId(mContext, "string",
							"qualelio_iap_know_text")));
			imageview.setBackgroundResource(getResourceId(mContext, "drawable",
					"qualelio_iap_pay_success_icon"));
		} else {
			error_text.setText(" 支付失败！");
			pay_btn.setText(mContext.getResources().getString(
					this.getResourceId(mContext, "string",
							"qualelio_iap_rechoose_text")));
			imageview.setBackgroundResource(getResourceId(mContext, "drawable",
					"qualelio_iap_pay_fail_icon"));
			// A specific failure message replaces the default text, but the generic failure string
			// that sendRequest passes does not, so only other messages are shown as they are.
			if (msg != null && !msg.equals("操作失败")) {
				error_text.setText(msg);
			}
		}
		result_dialog.setCancelable(false);
		result_dialog.show();
	}

	/**
	 * Looks up ids, layouts, styles, strings, drawables and colors by name in the host package;
	 * getIdentifier returns 0 when the name is not found.
	 */
	private int getResourceId(Context context, String type, String key) {
		return context.getResources().getIdentifier(key, type,
				context.getPackageName());
	}

	/**
	 * Maps the checked channel button to the code sent as pd_FrpId; -1, meaning nothing is
	 * checked, or any other id gives null.
	 */
	private String getCheckedChannelNameById(int id) {
		String channelName = null;
		if (id == getResourceId(mContext, "id",
				"qualelio_iap_yeepay_channel_1")) {
			channelName = "SZX";
		} else if (id == getResourceId(mContext, "id",
				"qualelio_iap_yeepay_channel_2")) {
			channelName = "UNICOM";
		} else if (id == getResourceId(mContext, "id",
				"qualelio_iap_yeepay_channel_3")) {
			channelName = "TELECOM";
		}
		return channelName;
	}

	private String getCheckedAmountById(String channel) {
		String cardValue = null;
		if (channel != null) {
			int id = -1;
			// For SZX the second group is read first and the first group only when the second has
			// nothing checked; the listener keeps at most one of the two checked.
			if (channel.equals("SZX")) {
				id = cmm1Radio.getCheckedRadioButtonId();
				if (id == -1) {
					id = cmmRadio.getCheckedRadioButtonId();
				}
			} else if (channel.equals("UNICOM")) {
				id = cunRadio.getCheckedRadioButtonId();
			} else if (channel.equals("TELECOM")) {
				id = cteRadio.getCheckedRadioButtonId();
			}
			cardValue = getAmountById(id);

		}
		return cardValue;
	}

	/**
	 * Ids must be positive, so -1 from an empty group yields null; each id maps to a fixed amount
	 * string, and one amount can appear under several channels, such as 20 under both cmm_2 and
	 * cun_1.
	 */
	private String getAmountById(int id) {
		String amount = null;
		if (id > 0) {
			if (id == getResourceId(mContext, "id",
					"qualelio_iap_yeepay_amont_cmm_1")) {
				amount = "10";
			} else if (id == getResourceId(mContext, "id",
					"qualelio_iap_yeepay_amont_cmm_2")) {
				amount = "20";
			} else if (id == getResourceId(mContext, "id",
					"qualelio_iap_yeepay_amont_cmm_3")) {
				amount = "30";
			} else if (id == getResourceId(mContext, "id",
					"qualelio_iap_yeepay_amont_cmm_4")) {
				amount = "50";
			} else if (id == getResourceId(mContext, "id",
					"qualelio_iap_yeepay_amont_cmm_5")) {
				amount = "100";
			} else if (id == getResourceId(mContext, "id",
					"qualelio_iap_yeepay_amont_cmm_6")) {
				amount = "200";
			} else if (id == getResourceId(mContext, "id",
					"qualelio_iap_yeepay_amont_cmm_7")) {
				amount = "300";
			} else if (id == getResourceId(mContext, "id",
					"qualelio_iap_yeepay_amont_cmm_8")) {
				amount = "500";
			} else if (id == getResourceId(mContext, "id",
					"qualelio_iap_yeepay_amont_cmm_9")) {
				amount = "1000";
			} else if (id == getResourceId(mContext, "id",
					"qualelio_iap_yeepay_amont_cun_1")) {
				amount = "20";
			} else if (id == getResourceId(mContext, "id",
					"qualelio_iap_yeepay_amont_cun_2")) {
				amount = "30";
			} else if (id == getResourceId(mContext, "id",
					"qualelio_iap_yeepay_amont_cun_3")) {
				amount = "50";
			} else if (id == getResourceId(mContext, "id",
					"qualelio_iap_yeepay_amont_cun_4")) {
				amount = "100";
			} else if (id == getResourceId(mContext, "id",
					"qualelio_iap_yeepay_amont_cun_5")) {
				amount = "300";
			} else if (id == getResourceId(mContext, "id",
					"qualelio_iap_yeepay_amont_cun_6")) {
				amount = "500";
			} else if (id == getResourceId(mContext, "id",
					"qualelio_iap_yeepay_amont_cte_1")) {
				amount = "50";
			} else if (id == getResourceId(mContext, "id",
					"qualelio_iap_yeepay_amont_cte_2")) {
				amount = "100";
			}
		}
		return amount;
	}

	/**
	 * Logs the scan start under the buyer's user id and launches CaptureActivity with scantype
	 * yeepay-n or yeepay-p; mProductInfo must already be set by payForProduct.
	 */
	private void startScanActivity(String type) {
		QualelioDownLog.getDownLog().logcat("扫描统计", "充值卡开始扫描",
				mProductInfo.getPayInfo().getUserId());
		Intent scan = new Intent(mContext, CaptureActivity.class);
		scan.putExtra("scantype", type);
		mContext.startActivity(scan);
	}

	/**
	 * Status 1 logs a successful scan; any other value logs a failed one.
	 */
	public void logScanResult(int code) {
		String logInfo = "充值卡扫描失败";
		if (code == 1) {
			logInfo = "充值卡扫描成功";
		}
		QualelioDownLog.getDownLog().logcat("扫描统计", logInfo,
				mProductInfo.getPayInfo().getUserId());
	}

	/**
	 * Rebuilds the input dialog if it was closed or is not showing, which also resets the channel,
	 * amount and fields; an empty scan result stops after that.
	 */
	private void inputScanResult(int code, String content) {
		if (mDialog == null || !mDialog.isShowing()) {
			showCardInputView();
		}
		if (content == null || content.length() <= 0) {
			return;
		}
		int id = -1;
		// Code 1 targets the card number field and code 2 the password field; any other code
		// leaves id at -1.
		if (code == 1) {
			id = getResourceId(mContext, "id",
					"qualelio_yeepay_pay_edit_cardnum");
		} else if (code == 2) {
			id = getResourceId(mContext, "id", "qualelio_yeepay_pay_edit_pass");
		}
		EditText edit = (EditText) mDialog.findViewById(id);
		  // The text is passed through QualelioTools.insertFrontSpacePerNum with 4 before display;
		  // setting it fires textListener, which can enable the sure button.
		  content = QualelioTools.insertFrontSpacePerNum(content, 4); 
		  edit.setText(content);

	}
}
