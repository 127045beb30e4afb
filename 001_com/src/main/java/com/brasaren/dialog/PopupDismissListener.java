/*
 * Restores the login dialog's drop-down arrow icon whenever the saved-account popup closes,
 * resolving the drawable by name through the dialog's activity.
 */
package com.brasaren.dialog;

import android.widget.PopupWindow;

import com.brasaren.utils.BrasaRenUtil;

/**
 * @Describe popup消失监听器
 */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
    private LoginDialog dialog;

    PopupDismissListener(LoginDialog dialog) {
         this.dialog = dialog;
    }

    @Override
    public void onDismiss() {
        dialog.moreAccountIcon.setBackgroundResource(
                BrasaRenUtil.getIdByName(dialog.getActivity(), "drawable", "xygame_down_more_icon"));
    }
}
