package com.calnolor.pribetra.ui.activity.logic;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class ApkInstallListener implements DialogInterface.OnClickListener {

    /**
     * 保存路径
     */
    private final String apkPath;
    /**
     * 上下文
     */
    private final Context context;
    /**
     * activity
     */
    final LogicWelcomeActivity activity;

    /**
     * 构造
     */
    ApkInstallListener(LogicWelcomeActivity activity, String apkPath, Context context) {
        this.activity = activity;
        this.apkPath = apkPath;
        this.context = context;
    }

    /**
     * 点击监听
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Mode 644 lets other processes, such as the installer, read a file kept in this app's
        // private storage.
        LogicWelcomeActivity.runChmod("644", apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed here because context may be a non-Activity context, and starting an
        // activity from one requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        StringBuilder sbPath = new StringBuilder("file://");
        sbPath.append(apkPath);
        intent.setDataAndType(Uri.parse(sbPath.toString()),"application/vnd.android.package-archive");
        context.startActivity(intent);
    }

}
