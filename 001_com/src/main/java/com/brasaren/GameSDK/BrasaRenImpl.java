/*
 * Implements the SDK interface by forwarding calls to the SdkDelegate obtained for the
 * constructing activity. connService loads the config, either from assets or through the other
 * BrasaRenUtil reader as BrasaRen.isConfigInfoInAssets says, and initialises the delegate with it.
 * login refuses until UserConfig.sIsInited is true. consumptionPay needs an order and a logged-in
 * user with a member id, and shows a toast otherwise. The expected order is connService, then
 * login, then consumptionPay.
 */
package com.brasaren.GameSDK;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.brasaren.Channel.IActivityLife;
import com.brasaren.account.SdkDelegate;
import com.brasaren.callback.IGameQuitDialogIntetface;
import com.brasaren.callback.PayCallBack;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.InitInfo;
import com.brasaren.entity.PayInfo;
import com.brasaren.entity.UserExtraData;
import com.brasaren.enums.SdkTypeEnum;
import com.brasaren.utils.LogUtil;
import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

final class BrasaRenImpl implements IActivityLife, IXYGameSDK {
	/**
	 * Fetched once in the constructor; most methods check it for null and log or return quietly.
	 */
	private SdkDelegate sdkDelegate;
	private SharedPreferences preferences;

	public BrasaRenImpl(Activity activity) {
		sdkDelegate = SdkDelegate.getInstance(activity);
	}

	@Override
	public final void connService(Activity activity, SdkTypeEnum sdkTypeEnum) {
		if (this.sdkDelegate == null) {
			LogUtil.e("BRASAREN", "BrasaRenImpl.sdkManage is null");
			return;
		}
		InitInfo infoBean = null;
		// The assets reader is used after setConfigInfoInAssets(true); the other BrasaRenUtil
		// reader is used otherwise.
		if (!BrasaRen.isConfigInfoInAssets()) {
			infoBean = BrasaRenUtil.getCpConfiInfo(activity, sdkTypeEnum);
		}else {
			infoBean = BrasaRenUtil.getAssestCpConfiInfo(activity, sdkTypeEnum);
		}
		// A missing config returns here, so the delegate's init is not called and preferences
		// stays unset.
		if (infoBean == null) {
			LogUtil.e("BRASAREN", "检查配置参数信息");
			return;
		}
		
		// Opens the "papauVersion" preferences in private mode (0) before the config is handed to
		// the delegate.
		this.preferences = activity.getSharedPreferences("papauVersion", 0);
		this.preferences.getString("version", "4.1.7");
		this.sdkDelegate.init(activity, infoBean);
	}

	@Override
	public final void consumptionPay(Activity paramActivity, PayInfo payInfo, PayCallBack payCallBack) {
		// The order is checked first, so a null PayInfo shows its toast even when the delegate is
		// missing.
		if (payInfo == null) {
			ToastUtil.showToast(paramActivity, "请先创建订单");
			return;
		}
		if (sdkDelegate == null) {
			LogUtil.i("BRASAREN", "BrasaRenImpl.sdkManage is null");
			return;
		}
		// Needs both a user object and a non-empty member id; an empty id counts as not logged in.
		if (UserConfig.userInfoBean == null || TextUtils.isEmpty(UserConfig.userInfoBean.getMemberId())) {
			BrasaRenUtil.showToast(paramActivity, "请您先登录");
			return;
		}
		sdkDelegate.pay(paramActivity, payInfo,payCallBack);
	}

	@Override
	public final void exitSDK() {
		if (sdkDelegate == null) {
			LogUtil.i("BRASAREN", "BrasaRenImpl.sdkManage is null");
			return;
		} else {
			sdkDelegate.exit();
		}
	}

	@Override
	public final void login(Activity paramActivity, boolean paramBoolean) {
		// Needs both a non-null activity and UserConfig.sIsInited; otherwise the player is asked
		// to connect first.
		if (paramActivity != null && UserConfig.sIsInited) {
			if (this.sdkDelegate == null) {
				LogUtil.i("BRASAREN", "BrasaRenImpl.sdkManage is null");
				return;
			} else {
				this.sdkDelegate.login(paramActivity, paramBoolean);
			}
		} else {
			BrasaRenUtil.showToast(paramActivity, "请您先连接服务器");
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This and each lifecycle method below pass their arguments to the delegate unchanged, and
		// do nothing when it is null.
		if (sdkDelegate != null) {
			sdkDelegate.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public final void onBackPressed() {
		if (sdkDelegate != null) {
			sdkDelegate.onBackPressed();
		}
	}

	@Override
	public final void onConfigurationChanged(Configuration configuration) {
		if (sdkDelegate != null) {
			sdkDelegate.onConfigurationChanged(configuration);
		}
	}

	@Override
	public final void onCreate() {
		if (sdkDelegate != null) {
			sdkDelegate.onCreate();
		}
	}

	@Override
	public final void onDestroy() {
		if (sdkDelegate != null) {
			sdkDelegate.onDestroy();
		}
	}

	@Override
	public final void onNewIntent(Intent intent) {
		if (sdkDelegate != null) {
			sdkDelegate.onNewIntent(intent);
		}
	}

	@Override
	public final void onPause() {
		if (sdkDelegate != null) {
			sdkDelegate.onPause();
		}
	}

	@Override
	public final void onRestart() {
		if (sdkDelegate != null) {
			sdkDelegate.onRestart();
		}
	}

	@Override
	public final void onResume() {
		if (sdkDelegate != null) {
			sdkDelegate.onResume();
		}
	}

	@Override
	public final void onStart() {
		if (sdkDelegate != null) {
			sdkDelegate.onStart();
		}
	}

	@Override
	public final void onStop() {
		if (sdkDelegate != null) {
			sdkDelegate.onStop();
		}
	}

	@Override
	public final void showQuitDialog() {
		// Passes null for both the activity and the quit listener.
		sdkDelegate.showQuitDialog((Activity) null,
				(IGameQuitDialogIntetface) null);
	}

	@Override
	public final void showQuitDialog(Activity activity,
			IGameQuitDialogIntetface gameQuitDialogIntetface) {
		if (sdkDelegate != null) {
			sdkDelegate.showQuitDialog(activity, gameQuitDialogIntetface);
		} else {
			LogUtil.i("BRASAREN", "iGameQuitDialogIntetface is null");
		}
	}

	@Override
	public final void showQuitDialog(
			IGameQuitDialogIntetface gameQuitDialogIntetface) {
		if (sdkDelegate != null) {
			// Same as the two-argument form, with the activity given as null.
			sdkDelegate.showQuitDialog(null, gameQuitDialogIntetface);
		} else {
			LogUtil.i("BRASAREN", "iGameQuitDialogIntetface is null");
		}
	}

	@Override
	public final void submitExtraData(Activity activity,
			UserExtraData extraData) {
		// Skipped quietly, without a log, when the delegate is null.
		if (this.sdkDelegate != null) {
			this.sdkDelegate.submitExtraData(activity, extraData);
		}
	}

}
