/*
 * Interface for a dialog that can be shown, shown with a registration callback, or show a toast.
 */
package com.brasaren.dialog;

import android.app.Activity;

public interface StatusDialogHost {

    void showDialog(Activity context);

    void showWithStatus(Activity context, RegistCallback callback);

    void showToast(String message);

}
