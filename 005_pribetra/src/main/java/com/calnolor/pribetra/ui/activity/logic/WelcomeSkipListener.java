/*
 * Dialog button that dismisses the dialog and finishes the welcome activity without updating or
 * verifying.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.content.DialogInterface;

final class WelcomeSkipListener implements DialogInterface.OnClickListener {

    /**
     * activity
     */
    final LogicWelcomeActivity activity;

    /**
     * 构造
     */
    WelcomeSkipListener(LogicWelcomeActivity activity) {
        this.activity = activity;
    }

    /**
     * 关闭对话框并结束页面
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finishActivity();
    }
}
