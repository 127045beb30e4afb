/*
 * Click listener that only dismisses its PayPwdDialog, with no callback or result.
 */
package com.brasaren.paypwd;

import android.view.View;

/**
 * 功能：支付密码dialog的取消按钮
 */
final class PayPwdCancelClick implements View.OnClickListener {
	private PayPwdDialog dialog;

	PayPwdCancelClick(PayPwdDialog payPwdDialog) {
		dialog = payPwdDialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
