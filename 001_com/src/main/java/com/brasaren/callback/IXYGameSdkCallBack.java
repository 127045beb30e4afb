/*
 * Callbacks the game receives for service connection, login, logout, and errors with a code and
 * message.
 */
package com.brasaren.callback;

import com.brasaren.entity.UserInfoBean;

public interface IXYGameSdkCallBack {
    void onConnServiceSuccess(String result);

    void onLoginSuccess(UserInfoBean userInfoBean);

    void onOutLoginSucess(UserInfoBean userInfoBean);

    void onError(int code, String msg);
}
