/*
 * Turns the nickname update reply into a result for the caller. Code 5011 closes the dialog and
 * sends what 5001 with the nickname to resultHandler; any other code goes to the shared error
 * display.
 */
package com.brasaren.ui;

import android.os.Handler;
import android.os.Message;

import com.brasaren.utils.BrasaRenUtil;

/**
 * 昵称设置界面Handler
 *
 */
final class NickNameHandler extends Handler
{
    private NickNameDialog dialog;
    
    NickNameHandler(NickNameDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 5011:
                dialog.dismiss();
                Message msg2 = dialog.resultHandler.obtainMessage();
                msg2.what = 5001;
                msg2.obj = dialog.nick;
                dialog.resultHandler.sendMessage(msg2);
                break;
            
            default:
                BrasaRenUtil.error(dialog.activity, msg);
                break;
        }
        // 隐藏加载圈
        if (dialog.waitDialog != null)
        {
            // Runs after either branch, so the wait spinner is hidden on success and on error
            // alike.
            dialog.waitDialog.dismiss();
        }
    }
}
