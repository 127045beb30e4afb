/*
 * Handles the confirm button of PayPwdDialog. An empty password shows a toast and leaves the
 * dialog open. Otherwise the dialog is dismissed, and the password is passed with the dialog's
 * payInfo to the callback, if one was set.
 */
package com.brasaren.paypwd;

import android.text.TextUtils;
import android.view.View;

import com.brasaren.utils.ToastUtil;

/**
 * 功能：支付密码dialog的确定按钮
 */
final class PayPwdSureClick implements View.OnClickListener {
	private PayPwdDialog dialog;

	PayPwdSureClick(PayPwdDialog payPwdDialog) {
		dialog = payPwdDialog;
	}

	@Override
	public final void onClick(final View v) {
		String password = dialog.passwordEdit.getText().toString();
		if (TextUtils.isEmpty(password)) {
			ToastUtil.showToast(dialog.getActivity(), "密码不能为空");
		} else {
			dialog.dismiss();
			// With no callback set, the dialog closes and the password goes nowhere.
			if (dialog.listener != null) {
				dialog.listener.pay_pabi(password, dialog.payInfo);
			}
		}
	}
}
