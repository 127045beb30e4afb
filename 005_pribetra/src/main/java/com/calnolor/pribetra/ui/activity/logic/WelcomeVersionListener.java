/*
 * Dialog button that continues or stops depending on the two versions it holds. If currentVersion
 * is at least latestVersion it calls verify with the activity's handler; otherwise it calls
 * finishWithInstallPrompt.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.content.DialogInterface;

final class WelcomeVersionListener implements DialogInterface.OnClickListener {

    /**
     * 当前版本
     */
    private final int currentVersion;
    /**
     * activity
     */
    final LogicWelcomeActivity activity;
    /**
     * 最新版本
     */
    private final int latestVersion;

    /**
     * 构造
     */
    WelcomeVersionListener(LogicWelcomeActivity activity, int currentVersion, int latestVersion) {
        this.activity = activity;
        this.currentVersion = currentVersion;
        this.latestVersion = latestVersion;
    }

    /**
     * 点击监听
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // For example, current 3 and latest 5 goes to finishWithInstallPrompt, while 5 and 5
        // continues to verify.
        if (currentVersion >= latestVersion) {
            activity.verify(activity.handler);
        } else {
            activity.finishWithInstallPrompt();
        }
    }
}
