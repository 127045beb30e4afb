/*
 * Closes the given popup dialog on the back key and reports that key as handled; every other key
 * returns false, so the dialog handles it as usual.
 */
package com.brasaren.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 定义对话框的返回键监听
 *
 */
final class BackKeyListener implements DialogInterface.OnKeyListener
{
    
    /**
     * 当前对话框
     */
    private PopupDialog dialog;
    
    BackKeyListener(PopupDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            this.dialog.dismiss();
            flag = true;
        }
        return flag;
    }
}
