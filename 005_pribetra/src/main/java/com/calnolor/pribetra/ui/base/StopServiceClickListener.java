/*
 * On click, stops the background service through the application context, cancels the activity's
 * dialog, then calls ActivityHelper.finishAll.
 */
package com.calnolor.pribetra.ui.base;

import android.view.View;

import com.calnolor.pribetra.service.PribetraService;
import com.calnolor.pribetra.util.ActivityHelper;

final class StopServiceClickListener implements View.OnClickListener {
    final BaseActivity activity;

    StopServiceClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PribetraService.stop(this.activity.getApplicationContext());
        this.activity.dialog.cancel();
        ActivityHelper.finishAll();
    }
}
