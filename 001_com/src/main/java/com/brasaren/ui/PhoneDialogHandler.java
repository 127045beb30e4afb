/*
 * Handles phone-dialog replies: 50027 toasts that the code was sent, 50024 sends the phone to the
 * caller's handler and closes the dialog, and any other code shows the error. The loading
 * animation is dismissed after every message.
 */
package com.brasaren.ui;

import android.os.Handler;
import android.os.Message;

import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

final class PhoneDialogHandler extends Handler {

	private PhoneBindDialogFragment dialog;

	PhoneDialogHandler(PhoneBindDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 50027:
			ToastUtil.showToast(dialog.activity, "验证码已发送");
			break;
		case 50024:
			Message msg1 = dialog.callbackHandler.obtainMessage();
			msg1.what = 50024;
			msg1.obj = dialog.phone;
			dialog.callbackHandler.sendMessage(msg1);
			dialog.dismiss();
			ToastUtil.showToast(dialog.activity, "设置成功");
			break;
		default:
			BrasaRenUtil.error(dialog.activity, msg);
			if (dialog.loadingDialog != null) {
				dialog.loadingDialog.dismiss();
			}
			break;
		}
		BrasaRenUtil.dismissLoadAnim(dialog.loadingDialog);
	}
}
