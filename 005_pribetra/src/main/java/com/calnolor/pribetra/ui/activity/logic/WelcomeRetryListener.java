/*
 * Dialog button that restarts the APK download. It clears versionChecked, shows a progress dialog
 * stored on the activity, and submits a WelcomeDownloadTask with the same URL and path to
 * TaskRunner.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.content.DialogInterface;

import com.calnolor.pribetra.util.TaskRunner;

final class WelcomeRetryListener implements DialogInterface.OnClickListener {

    /**
     * 保存路径
     */
    private final String savePath;
    /**
     * activity
     */
    final LogicWelcomeActivity activity;
    /**
     * 下载地址
     */
    private final String downloadUrl;

    /**
     * 构造
     */
    WelcomeRetryListener(LogicWelcomeActivity activity, String downloadUrl,String savePath) {
        this.activity = activity;
        this.downloadUrl = downloadUrl;
        this.savePath = savePath;
    }

    /**
     * 点击监听
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // versionChecked must be false before the task runs, or WelcomeDownloadTask would post
        // nothing.
        activity.versionChecked = false;
        // The dialog is stored on the activity so WelcomeHandler can dismiss it on 4128 or 4121.
        activity.progressDialog = activity.showProgressDialog(activity, "", "");
        TaskRunner.execute(new WelcomeDownloadTask(this,downloadUrl,savePath));
    }
}
