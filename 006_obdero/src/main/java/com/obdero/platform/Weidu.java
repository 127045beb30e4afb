/*
 * Connects the game's login and payment calls to the YTSDKManager SDK as a platform Module. mUid
 * holds the logged-in member id: onLogin fills it through the SDK login dialog and reports it with
 * PlatformMgr.callLoginResult, onBuy refuses to pay while it is null, and onSwitchAccount clears
 * it to force a new login. init must run first because it creates sdkManager. The SDK float view
 * is shown on login and resume and removed on pause and stop.
 */
package com.obdero.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.game.sdk.YTSDKManager;
import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.obdero.platform.api.Module;
import com.obdero.platform.api.Pay;
import com.obdero.platform.api.PlatformMgr;
import com.obdero.platform.api.Request;
import com.obdero.platform.api.User;
import com.obdero.platform.api.Util;

import java.util.Map;

public class Weidu extends Module implements User, Pay {
	private String TAG = "Platform-mgr_weidu";

	public YTSDKManager sdkManager;
	/**
	 * Null means not logged in. It is set only by a successful SDK login and cleared by
	 * onSwitchAccount.
	 */
	private String mUid;
	public int rolelevel;
	public int roleWealth;
	public String roleProfession = "";
	public int roleBattle;
	public String serverId = "";
	public String roleId = "";
	public String serverName = "";
	public String roleName = "";

	public static Module getModule() {
		return new Weidu();
	}

	@Override
	public void init(Activity activity) {
		super.init(activity);

		sdkManager = YTSDKManager.getInstance(mActivity);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 统一购买接口
	public void onBuy(final Request req) {
		System.out.println("Onbuy------------------------");
		Map<String, String> buyInfoMap = req.mReq;
		String s = buyInfoMap.get("TotalMoney");
		String s1 = buyInfoMap.get("PayDescription");
		System.out.println("Onbuy------------------------" + "mUid = " + mUid);

		// Without a login the user gets a toast and no payment starts; otherwise sdkPay runs on
		// the UI thread.
		if (mUid == null) {
			System.out.println("Onbuy--222222222222222222222222222222" + "mUid = " + mUid);
			Util.showToast(mActivity, "请先登录");
		} else {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Bundle bundle = new Bundle();

					sdkPay(req);
				}

			});

		}
	}

	public void onLogin() {
		Log.d(TAG, "onLogin mUid=" + mUid);
		// A cached id is reported again without showing the login dialog.
		if (mUid != null) {
			PlatformMgr.getInstance();
			PlatformMgr.callLoginResult(mUid);
		} else {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mUid = null;
					sdkManager.showLogin(mActivity, true, new OnLoginListener() {

						@Override
						public void loginSuccess(LogincallBack loginBack) {
							// The SDK's mem_id becomes the uid passed to callLoginResult.
							mUid = loginBack.mem_id;
							String token = loginBack.user_token;
							PlatformMgr.getInstance();
							PlatformMgr.callLoginResult(mUid);
							sdkManager.showFloatView();
						}

						@Override
						public void loginError(LoginErrorMsg errormsg) {
							// On failure mUid stays null and only the SDK message is shown, so the
							// game receives no login result.
							int code = errormsg.code;
							String errorMsg = errormsg.msg;
							Util.showToast(mActivity, errorMsg);

						}
					});
				}
			});
		}
	}

	public void onLogout() {
		Log.d(TAG, "onLogout");
	}

	/**
	 * Maps request keys to SDK payment arguments: RoleId is the user id, GoodsName the product,
	 * PayDescription the partner callback argument, TotalMoney the amount and ServerId the data
	 * source. The product message is built from the goods name, and the product count is empty.
	 */
	private void sdkPay(final Request req) {
		String userId = req.get("RoleId");
		String productId = req.get("GoodsName");
		String partnerCallbackUrl = req.get("PayDescription");
		String productMoney = req.get("TotalMoney");
		String datasource = req.get("ServerId");

		String productNum = "";
		String productMessage = "获得" + productId;

		sdkManager.showPay(mActivity, userId, productMoney, datasource, productId, productMessage, productNum,
				partnerCallbackUrl, new OnPaymentListener() {

					@Override
					public void paymentSuccess(PaymentCallbackInfo paymentcallbackInfo) {
						

					}

					@Override
					public void paymentError(PaymentErrorMsg errormsg) {
						int code = errormsg.code;
						double money = errormsg.money;
						String msg = errormsg.msg;
						// A payment error reaches the user only as a toast with the SDK message.
						Util.showToast(mActivity, msg);
					}
				});
	}

	@Override
	public String onCall(Request req) {
		String action = req.getAction();
		if (action == null)
			return "";
		return "";
	}

	// 切换账号接口
	public void onSwitchAccount() {
		// Clearing mUid first makes onLogin show the login dialog instead of reusing the old id.
		mUid = null;
		onLogin();
	}

	public void onUserCenter() {
		Log.d(TAG, "onUserCenter");
	}

	// 退出接口
	public int onExit() {
		Log.d(TAG, "onExit");
		// SDK resources are released before returning 0.
		sdkManager.recycle();// 内存回收
		return 0;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void onPause() {
		super.onPause();
		// The float view is removed while the activity is hidden and shown again in onResume.
		sdkManager.removeFloatView();
	}

	public void onResume() {
		super.onResume();
		sdkManager.showFloatView();
	}

	public void onStop() {
		sdkManager.removeFloatView();
		super.onStop();
	}

	public void onStart() {
		super.onStart();
	}

	public void onDestroy() {
		Log.d(TAG, "onDestroy");
	}
}
