/*
 * View side of the forgot-password dialog, driven by a DialogController passed to setController.
 */
package com.brasaren.dialog;

import android.app.Activity;

/**
 * @Describe 忘记密码Dialog
 */
public interface ForgetComponent {

    void setController(DialogController controller);

    void showDialog(Activity context);

    void showToast(String message);

    void dismissDialog(Activity context);
}
