/*
 * Handles the quit dialog's exit button: it closes the dialog, calls confirmExit on the callback
 * if one was given, then finishes the Activity stored in the delegate.
 */
package com.brasaren.account;

import android.content.DialogInterface;

import com.brasaren.callback.IGameQuitDialogIntetface;

final class QuitConfirmListener implements DialogInterface.OnClickListener {
    private final IGameQuitDialogIntetface                callback;
    private       DefaultSdkDelegate                      sdk;

    QuitConfirmListener(DefaultSdkDelegate sdk, IGameQuitDialogIntetface i) {
        this.sdk = sdk;
        this.callback = i;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (callback != null) {
            callback.confirmExit();
        }
        sdk.activity.finish();
    }
}
