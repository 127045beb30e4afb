package com.brasaren.ui;

import android.app.Activity;

/**
 * Contract for showing a titled wait indicator over an activity and dismissing it.
 */
public interface WaitDialog {
    void showWaitRefresh(Activity activity, String title);

    void dismissWaitRefresh();
}
