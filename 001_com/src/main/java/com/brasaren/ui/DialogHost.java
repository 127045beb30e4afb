package com.brasaren.ui;

import android.app.Activity;

import com.brasaren.dialog.WaitDialogCallback;

/**
 * 对话框宿主
 *
 */
public interface DialogHost
{
    
    /**
     * 显示
     * @param activity Activity
     */
    void showDialog(Activity activity);
    
    /**
     * 刷新界面
     * @param activity Activity
     */
    void refresh(Activity activity);
    
    /**
     * 置空
     */
    void dismiss2();
    
    /**
     * 设置Callback
     * @param callback Callback
     */
    void setCallback(WaitDialogCallback callback);
}
