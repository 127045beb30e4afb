/*
 * Update dialog button that dismisses the dialog, then starts the new version's download through
 * DefaultSdkDelegate.downloadApk with the delegate, activity and version bean it was built with.
 */
package com.brasaren.account;

import android.app.Activity;
import android.content.DialogInterface;

import com.brasaren.entity.VersionBean;

final class UpdateClickListener implements DialogInterface.OnClickListener {
    private final DefaultSdkDelegate sdk;
    private final Activity activity;
    private final VersionBean versionBean;

    UpdateClickListener(DefaultSdkDelegate sdk, Activity activity, VersionBean versionBean) {
        this.sdk = sdk;
        this.activity = activity;
        this.versionBean = versionBean;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DefaultSdkDelegate.downloadApk(sdk, activity, versionBean);
    }
}
