/*
 * Closes the notice dialog it was built with when the close view is clicked, whichever view is
 * passed.
 */
package com.brasaren.ui;

import android.view.View;

/**
 * 游戏内公告关闭按钮监听
 *
 */
final class CloseClickListener implements View.OnClickListener
{
    AdvertDialog dialog;
    
    CloseClickListener(AdvertDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
    }
}
