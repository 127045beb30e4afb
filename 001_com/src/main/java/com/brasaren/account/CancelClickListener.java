/*
 * Dialog button listener whose click only dismisses the dialog and leaves everything else as it
 * was.
 */
package com.brasaren.account;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    private final DefaultSdkDelegate sdk;

    CancelClickListener(DefaultSdkDelegate sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
