/*
 * Handles the password-change reply on the dialog's behalf. On success (50028) it tells the
 * caller's handler, closes the loading animation and the dialog, releases the login manager,
 * clears the stored user, reports logout to the SDK callback and finishes the host activity. Any
 * other code shows the error and empties all three password inputs.
 */
package com.brasaren.ui;

import android.os.Handler;
import android.os.Message;

import com.brasaren.account.FloatManager;
import com.brasaren.account.LoginManager;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.UserInfoBean;
import com.brasaren.utils.LogUtil;
import com.brasaren.utils.BrasaRenUtil;

final class LoginPwdHandler extends Handler {

	private LoginPwdDialogFragment dialog;

	LoginPwdHandler(LoginPwdDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 50028:
			Message msg1 = dialog.callbackHandler.obtainMessage();
			msg1.what = 50028;
			dialog.callbackHandler.sendMessage(msg1);
			BrasaRenUtil.dismissLoadAnim(dialog.loadingDialog);
			dialog.dismiss();
			LoginManager.getInstance().release();
			if (UserConfig.ixyGameSdkCallBack != null) {
				UserInfoBean userInfoBean = UserConfig.userInfoBean;
				// The user is cleared before the logout callback runs. If that callback or unbind
				// throws, the old user is restored and error 11005 is reported instead.
				try {
					UserConfig.userInfoBean = null;
					UserConfig.ixyGameSdkCallBack.onOutLoginSucess(userInfoBean);
					FloatManager.getInstance().unbind();
				} catch (Exception e) {
					UserConfig.userInfoBean = userInfoBean;
					UserConfig.ixyGameSdkCallBack.onError(11005, "退出账号异常");
				}
			} else {
				LogUtil.i("BRASAREN", "UserConfig.ixyGameSdkCallBack is null");
			}
			dialog.dismiss();
			// A successful password change always ends the host activity, even when no SDK
			// callback is set.
			dialog.getActivity().finish();
			break;
		default:
			BrasaRenUtil.error(dialog.activity, msg);
			dialog.oldPwdInput.setText("");
			dialog.newPwdInput.setText("");
			dialog.confirmPwdInput.setText("");
			BrasaRenUtil.dismissLoadAnim(dialog.loadingDialog);
			break;
		}
	}
}
