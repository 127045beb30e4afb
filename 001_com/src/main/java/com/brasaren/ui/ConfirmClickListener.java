/*
 * On click, closes the confirm dialog and, when no extras were given, passes the dialog's data to
 * its handler as a message with what 0.
 */
package com.brasaren.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

/**
 * 定义对话框的确认按钮事件监听
 *
 */
final class ConfirmClickListener implements View.OnClickListener
{
    
    /**
     * 当前对话框
     */
    private ConfirmDialog dialog;
    
    /**
     * Bundle
     */
    private final Bundle extras;
    
    ConfirmClickListener(ConfirmDialog dialog, Bundle extras)
    {
        this.dialog = dialog;
        this.extras = extras;
    }
    
    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
        // When extras are present no message is sent, and the click only closes the dialog.
        if (extras == null)
        {
            Message msg = dialog.handler.obtainMessage();
            msg.what = 0;
            msg.obj = dialog.data;
            dialog.handler.sendMessage(msg);
        }
        else
        {
            dialog.dismiss();
        }
    }
}
