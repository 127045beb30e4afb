/*
 * Background download of the update APK from downloadUrl to savePath, done through the activity
 * reached via retryListener. On success it posts 4128 with the path, and on failure it posts an
 * empty 4121.
 */
package com.calnolor.pribetra.ui.activity.logic;

import com.calnolor.pribetra.service.MessageUtil;

final class WelcomeDownloadTask implements Runnable {

    /**
     * 保存路径
     */
    private final String savePath;
    /**
     * 重试监听
     */
    final WelcomeRetryListener retryListener;
    /**
     * 下载地址
     */
    private final String downloadUrl;

    /**
     * 构造
     */
    WelcomeDownloadTask(WelcomeRetryListener retryListener,String downloadUrl,String savePath) {
        this.retryListener = retryListener;
        this.downloadUrl = downloadUrl;
        this.savePath = savePath;
    }

    /**
     * 多线程
     */
    @Override
    public final void run() {
        retryListener.activity.getApplicationContext();
        boolean checkResult = retryListener.activity.downloadApk(downloadUrl, savePath);
        if (checkResult) {
            // WelcomeRetryListener clears versionChecked before this task starts and
            // WelcomeHandler sets it once a download result is handled, so a result arriving after
            // that is not posted.
            if (!retryListener.activity.versionChecked) {
                retryListener.activity.handler.sendMessage(MessageUtil.getMessage(4128, savePath));
            }
        } else {
            if (!retryListener.activity.versionChecked) {
                retryListener.activity.handler.sendEmptyMessage(4121);
            }
        }
    }
}
