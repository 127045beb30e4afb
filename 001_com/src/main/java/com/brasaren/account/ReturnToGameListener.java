/*
 * Dialog button that closes the quit dialog and, when a callback was given, calls its cancelExit
 * so the game goes on.
 */
package com.brasaren.account;

import android.content.DialogInterface;

import com.brasaren.callback.IGameQuitDialogIntetface;

final class ReturnToGameListener implements DialogInterface.OnClickListener {
    private final DefaultSdkDelegate sdk;
    private final IGameQuitDialogIntetface callback;

    ReturnToGameListener(DefaultSdkDelegate sdk, IGameQuitDialogIntetface i) {
        this.sdk = sdk;
        this.callback = i;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A null callback is allowed; the dialog still closes.
        if (callback != null) {
            callback.cancelExit();
        }
    }
}
