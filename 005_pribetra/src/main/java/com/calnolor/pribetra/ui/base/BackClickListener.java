package com.calnolor.pribetra.ui.base;

import android.view.View;

/**
 * Title bar back arrow: goes back as the system back action does.
 */
final class BackClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
