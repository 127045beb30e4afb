package com.brasaren.dialog;

import android.app.Activity;

/**
 * @Describe 等待更换帐号/超时等待Dialog的回调
 */
public interface WaitDialogCallback {

    /**
     * 切换账号
     */
    void onChangeAccount(Activity context);

    /**
     * 等待超时
     */
    void onWaitTimeout(Activity context);
}
