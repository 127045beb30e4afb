/*
 * Each call with a non-null context stores that context in the static context field. On the main
 * thread the toast shows directly. From any other thread the text goes into a Bundle under "TEXT"
 * on a what 0 message to the shared ToastHandler.
 */
package com.brasaren.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/** 在主线程显示 Toast; 其他线程经 ToastHandler 转到主线程 */
public class ToastUtil {
    public static Context context;
    private static final ToastHandler handler = new ToastHandler();

    public static void showToast(Context ctx, String text) {
        if (ctx == null) {
            return;
        }
        context = ctx;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Message msg = handler.obtainMessage(0);
            Bundle data = new Bundle();
            data.putString("TEXT", text);
            msg.setData(data);
            handler.sendMessage(msg);
            return;
        }
        Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
    }
}
