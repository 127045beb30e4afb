/*
 * Channel 1 of MainActivity: inits the Qualelio SDK when it is created (MainActivity calls no init),
 * then forwards login, pay and the account manager to QualelioAPI, as com.pelsazo.sprites.Sprites
 * does for the cocos game. Results go back to Unity through MainActivity.SendMessage:
 * QualelioLoginSuc with {"userId","userName","session"} (also after a switch in the account manager),
 * QualelioPaySuc with the SDK's message, and QualelioLoginFail / QualelioPayFail with {"code","msg"}.
 */
package com.qualelio.SeerInfiniteUniverse.QualeLioSDK;

import com.qualelio.SeerInfiniteUniverse.MainActivity;
import com.qualelio.android.sdk.api.PayInfo;
import com.qualelio.android.sdk.api.QualelioAPI;
import com.qualelio.android.sdk.api.QualelioCallback;
import com.qualelio.android.sdk.api.QualelioInit;

import org.json.JSONException;
import org.json.JSONObject;

public class QualeLioSDKManager {

	private String appId = "YOUR_APP_ID";
	private String appKey = "YOUR_APP_KEY";
	private int version = 1001;

	private MainActivity activity;
	/**
	 * Set by a successful login; Pay uses it when the order names no user.
	 */
	private String userId = "";

	public QualeLioSDKManager(MainActivity activity)
	{
		this.activity = activity;
		QualelioInit qualelioInit = new QualelioInit();
		qualelioInit.setAppId(appId);
		qualelioInit.setAppKey(appKey);
		qualelioInit.setVersion(version);
		QualelioAPI.getQualelioAPI().doInitQualelioSDK(activity, qualelioInit);
	}

	public void Login()
	{
		QualelioAPI.getQualelioAPI().doLoginQualelio(loginCallback);
	}

	//payinfo：{"productAmount","orderId","productName","userId","extend","productInfo","productNum","callbackUrl"}
	public void Pay(String payinfo)
	{
		PayInfo payInfo = new PayInfo();
		try {
			JSONObject json = new JSONObject(payinfo);
			payInfo.setCallbackUrl(json.optString("callbackUrl"));
			payInfo.setOrderId(json.optString("orderId"));
			payInfo.setProductAmount(json.optString("productAmount"));
			payInfo.setProductName(json.optString("productName"));
			payInfo.setUserId(json.optString("userId", userId));
			payInfo.setExtend(json.optString("extend"));
			payInfo.setProductInfo(json.optString("productInfo"));
			payInfo.setProductNum(json.optString("productNum", "1"));
		} catch (JSONException e) {
			activity.SendMessage("QualelioPayFail", result(1010002, "bad order: " + payinfo));
			return;
		}
		QualelioAPI.getQualelioAPI().doPayQualelio(activity, payInfo, new QualelioCallback() {
			@Override
			public void onSuccess(int code, String msg) {
				activity.SendMessage("QualelioPaySuc", msg);
			}

			@Override
			public void onFailure(int code, String msg) {
				activity.SendMessage("QualelioPayFail", result(code, msg));
			}
		});
	}

	public void ChangeAccount()
	{
		QualelioAPI.getQualelioAPI().doAccountManager(loginCallback);
	}

	private QualelioCallback loginCallback = new QualelioCallback() {
		@Override
		public void onSuccess(int code, String msg) {
			try {
				userId = new JSONObject(msg).optString("userId");
			} catch (JSONException e) {
				activity.ShowLog("QualelioLogin：" + code + " " + msg);
			}
			activity.SendMessage("QualelioLoginSuc", msg);
		}

		@Override
		public void onFailure(int code, String msg) {
			activity.SendMessage("QualelioLoginFail", result(code, msg));
		}
	};

	private static String result(int code, String msg)
	{
		JSONObject json = new JSONObject();
		try {
			json.put("code", code);
			json.put("msg", msg);
		} catch (JSONException e) {
		}
		return json.toString();
	}
}
