/*
 * Click handler that cancels the dialog held by the given activity when the view is tapped.
 */
package com.calnolor.pribetra.ui.base;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final BaseActivity activity;

    CancelClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.dialog.cancel();
    }
}
