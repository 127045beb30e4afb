/*
 * Runs on the main looper, so a message with what 0 sent from any thread shows its "TEXT" string
 * through ToastUtil. Any other what is ignored.
 */
package com.brasaren.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ToastHandler extends Handler {
    ToastHandler() {
        super(Looper.getMainLooper());
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                try {
                    ToastUtil.showToast(ToastUtil.context, msg.getData().getString("TEXT"));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }
}
