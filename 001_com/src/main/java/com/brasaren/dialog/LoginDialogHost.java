package com.brasaren.dialog;

import android.app.Activity;

/**
 * @Describe 登录Dialog的宿主
 */
public interface LoginDialogHost {

    /**
     * 显示登录Dialog
     */
    void showDialog(Activity context);

    /**
     * 设置账号提供者
     */
    void setAccountProvider(AccountProvider provider);

    /**
     * 显示toast提示
     */
    void showToast(String message);

    /**
     * 关闭登录Dialog
     */
    void dismissDialog(Activity context);
}
