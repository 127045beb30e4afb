/*
 * Runs the login dialog's list actions on the handler thread and changes the dialog's fields
 * directly. Message 1 puts the chosen saved account into the form. Message 2 removes a saved
 * account and clears the form when needed. Message 3 loads the accounts and prefills the form, or
 * hides the drop-down when there are none. The index for messages 1 and 2 comes from the message
 * bundle.
 */
package com.brasaren.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brasaren.entity.Account;
import com.brasaren.task.SdkApi;

/**
 * @Describe 登录处理器
 */
final class LoginHandler extends Handler {

    private LoginDialog dialog;

    private int selectedIndex;

    LoginHandler(LoginDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        switch (msg.what) {
            // Reads "select_index", copies that account's mobile and password into the form, and
            // closes the popup.
            case 1:
                // 切换选中的item到主页面
                selectedIndex = bundle.getInt("select_index");
                dialog.accountEdit.setText(((Account) dialog.accounts.get(selectedIndex)).getMobile().toString());
                dialog.passwordEdit.setText(((Account) dialog.accounts.get(selectedIndex)).getPassword().toString());
                dialog.accountPopup.dismiss();
                break;
            case 2:
                // 删除item
                selectedIndex = bundle.getInt("delete_index");
                // When at most one account is left, the form is cleared and the drop-down hidden.
                // Otherwise the form is cleared only if it shows the account being deleted.
                if (dialog.accounts.size() <= 1) {
                    dialog.accountEdit.setText("");
                    dialog.passwordEdit.setText("");
                    dialog.moreAccountLayout.setVisibility(View.GONE);
                    dialog.accountPrompt.setText("请登录");
                } else {
                    if (dialog.accountEdit.getText().toString().equals(((Account) dialog.accounts.get(selectedIndex)).getMobile().toString())) {
                        dialog.accountEdit.setText("");
                        dialog.passwordEdit.setText("");
                    }
                }
                // The account is removed through SdkApi, not from this list directly. The adapter
                // is then told to redraw.
                SdkApi.getInstance().removeAccount((Account) dialog.accounts.get(selectedIndex));
                dialog.accountAdapter.notifyDataSetChanged();
                break;
            case 3:
                dialog.accounts = LoginDialog.accountProvider.loadAccounts(dialog.getActivity());
                if (dialog.accounts.size() > 0) {
                    dialog.accountEdit.setText(((Account) dialog.accounts.get(0)).getMobile());
                    dialog.passwordEdit.setText(((Account) dialog.accounts.get(0)).getPassword());
                    dialog.accountPrompt.setText("已为您获取到账号");
                } else {
                    // With no saved accounts the drop-down is hidden and disabled, so the
                    // popup-height code never measures an empty list.
                    dialog.loginEnabled = false;
                    dialog.moreAccountLayout.setVisibility(View.GONE);
                }
                break;
        }
    }
}
