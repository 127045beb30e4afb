package com.brasaren.dialog;

import android.app.Activity;

import java.util.List;

/**
 * @Describe 登录账号提供者接口
 */
public interface AccountProvider {

    /**
     * 提供加载账号数据
     */
    List loadAccounts(Activity context);

    /**
     * 进行账号登录
     */
    void login(String account, String password, Activity context);

    /**
     * 进行快速注册
     */
    void requestFastRegister(Activity context);

    /**
     * 请求密码重置
     */
    void requestPasswordReset(String mobile, Activity context);

}
