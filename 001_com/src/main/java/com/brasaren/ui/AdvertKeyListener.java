/*
 * Back-key handler for an AdvertDialog: it consumes both the press and the release of back,
 * dismissing the dialog only on release, and lets every other key through.
 */
package com.brasaren.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 公告对话框不可取消，返回键关闭它
 */
final class AdvertKeyListener implements DialogInterface.OnKeyListener
{
    private AdvertDialog dialog;
    
    AdvertKeyListener(AdvertDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
        {
            this.dialog.dismiss();
            return true;
        }
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
