/*
 * Handler for LoginChecker that turns token-check results into callbacks and dialog changes. Code
 * 0 shows the wait dialog and calls requestLogin, and 10010 sets sIsInited and reports success.
 * Any other code, including 11001 and 11002, then clears sIsInited and reports failure to the
 * callback.
 */
package com.brasaren.account;

import android.os.Handler;
import android.os.Message;

import com.brasaren.constant.UserConfig;
import com.brasaren.ui.ConfirmDialog;
import com.brasaren.ui.WaitRefreshDialog;

final class LoginCheckHandler extends Handler {
	
	private LoginChecker owner;
	
	LoginCheckHandler(LoginChecker owner){
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		String result = "";
		switch (msg.what) {
		case 10010:
			// 隐藏等待加载界面的dialog
			UserConfig.sIsInited = true;
			// Success is reported before the wait dialog is dismissed, and the response text goes
			// to onSuccess unchanged.
			if (owner.callback != null) {
				owner.callback.onSuccess(msg.obj.toString());
			}
			if (owner.waitDialog != null) {
				owner.waitDialog.dismissWaitRefresh();
			}
			break;

		case 11001:
			result = "";
			if (owner.loginDialog == null) {
				owner.loginDialog = new ConfirmDialog();
			}
			if (UserConfig.ixyGameSdkCallBack != null) {
				UserConfig.ixyGameSdkCallBack.onError(
						11001,
						"");
			}
			UserConfig.sIsInited = false;
			owner.loginDialog.show("null",
					owner.activity, owner.handler);
			if (owner.waitDialog != null) {
				owner.waitDialog.dismissWaitRefresh();
			}
			break;

		case 11002:
			result = "";
			break;

		case 0:
			if (owner.waitDialog == null) {
				owner.waitDialog = new WaitRefreshDialog();
			}
			owner.waitDialog.showWaitRefresh(
					owner.activity, "正在请求网络...");
			owner.requestLogin();
			break;
		default:
			// Unlisted codes are expected to carry a String error message in msg.obj, which
			// becomes the failure text.
			result = (String) msg.obj;
			break;
		}
		// 请求失败时通知回调
		if (msg.what != 10010 && msg.what != 0) {
			UserConfig.sIsInited = false;
			if (owner.callback != null) {
				owner.callback.onFailure(result);
			}
		}
	}

}
