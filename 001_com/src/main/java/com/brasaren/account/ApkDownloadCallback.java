/*
 * okgo FileCallback for a new-version APK. It saves the download under dir and fileName and drives
 * the progress dialog. On success it closes the dialog, logs the version and path, and hands the
 * file to BrasaRenUtil.install with the activity. A failed download only closes the dialog and
 * shows a toast, with no retry.
 */
package com.brasaren.account;

import android.app.Activity;
import android.app.ProgressDialog;

import com.brasaren.entity.VersionBean;
import com.brasaren.utils.BrasaRenUtil;
import com.brasaren.utils.LogUtil;
import com.brasaren.utils.ToastUtil;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/** 下载新版本 APK: 进度显示在对话框中, 完成后安装 */
final class ApkDownloadCallback extends FileCallback {
    private final DefaultSdkDelegate sdk;
    private final ProgressDialog progressDialog;
    private final Activity activity;
    private final VersionBean versionBean;

    ApkDownloadCallback(DefaultSdkDelegate sdk, String dir, String fileName, ProgressDialog progressDialog,
            Activity activity, VersionBean versionBean) {
        super(dir, fileName);
        this.sdk = sdk;
        this.progressDialog = progressDialog;
        this.activity = activity;
        this.versionBean = versionBean;
    }

    @Override
    public final void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
        // Scaled by 100, so a progress of 0.37 shows as 37 on the dialog.
        progressDialog.setProgress((int) (progress * 100));
    }

    @Override
    public final void onSuccess(File file, Call call, Response response) {
        progressDialog.dismiss();
        LogUtil.i("BRASAREN", "新版本" + versionBean.getVno() + "下载完成: " + file.getAbsolutePath());
        BrasaRenUtil.install(file, activity);
    }

    @Override
    public final void onError(Call call, Response response, Exception e) {
        progressDialog.dismiss();
        ToastUtil.showToast(activity, "新版本下载失败");
    }
}
