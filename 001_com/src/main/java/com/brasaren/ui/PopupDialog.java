/*
 * Dialog that, when constructed, installs a BackKeyListener given this dialog as its key listener.
 */
package com.brasaren.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * 返回键关闭的弹窗
 */
public class PopupDialog extends Dialog
{
    public PopupDialog(Context context)
    {
        super(context);
        setOnKeyListener(new BackKeyListener(this));
    }
}
