package com.brasaren.dialog;

import android.app.Activity;

/**
 * @Describe 注册/忘记密码Dialog的控制者
 */
public interface DialogController {

    /**
     * 返回登录
     */
    void backToLogin(Activity context);

    /**
     * 发送注册验证码
     */
    void sendCode(String phone, Activity context);

    /**
     * 发送重置密码的验证码
     */
    void sendResetCode(String phone, Activity context);

    /**
     * 重置密码
     */
    void resetPassword(String phone, String account, String code, String password, Activity context);

    /**
     * 显示登录Dialog
     */
    void showDialog(Activity context);
}
