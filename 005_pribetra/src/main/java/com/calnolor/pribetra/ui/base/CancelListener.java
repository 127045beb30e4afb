/*
 * Cancel listener for BaseActivity's progress dialogs: on cancel it dismisses the dialog and sets
 * the activity's cancelled flag to true.
 */
package com.calnolor.pribetra.ui.base;

import android.content.DialogInterface;

/**
 * Class - 进度框取消监听
 */
final class CancelListener implements DialogInterface.OnCancelListener {

	CancelListener(BaseActivity baseActivity) {
		activity = baseActivity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.cancelled = true;
	}

	final BaseActivity activity;
}
