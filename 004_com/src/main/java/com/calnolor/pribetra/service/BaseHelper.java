/*
 * Static helpers for the service code: run a chmod shell command, read a whole stream into one
 * string, write debug logs, and show an alert or a progress dialog. The only shared state is the
 * no-op cancel listener that every progress dialog gets.
 */
package com.calnolor.pribetra.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BaseHelper {

    // 获取权限
    protected static boolean chmod(String permission, String path) {
        // Returns true once the chmod process has exited, whatever its exit code; only a failure
        // to start it or an interrupt while waiting gives false.
        try {
            String[] command = { "chmod", permission, path };
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command).waitFor();
            return true;
        } catch (InterruptedException e) {

        } catch (IOException e) {
        }
        return false;
    }

    // inputStream to string
    public static String convertStreamToString(InputStream is) {
        // Bytes are decoded with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            // readLine strips line breaks and none are added back, so "a\nb" comes out as "ab"; a
            // read error ends the loop and the text read so far is returned.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
        } finally {
            try {
                // The caller's stream is always closed here, even after a read error.
                is.close();
            } catch (IOException e) {
            }
        }
        String result = sb.toString();
        return result;
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    private static DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
        }
    };

    public static void showDialog(Activity activity, String title, String msg, int icon) {
        AlertDialog.Builder textDialog = new AlertDialog.Builder(activity);
        textDialog.setIcon(icon);
        textDialog.setTitle(title);
        textDialog.setMessage(msg);
        // With a null listener the button only dismisses the dialog.
        textDialog.setPositiveButton("确定", null);
        textDialog.show();
    }

    public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence msg, boolean horizontal,
            boolean cancelable) {
        // The dialog is shown here and then returned, so the caller owns it and must dismiss it.
        ProgressDialog mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setTitle(title);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setProgressStyle(horizontal ? ProgressDialog.STYLE_HORIZONTAL : ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setOnCancelListener(onCancelListener);
        mProgressDialog.show();
        return mProgressDialog;
    }

}
