/*
 * Receives the JuHe user on login, a logout message, or a failed login's code, message and extra
 * detail.
 */
package com.gartavia.callback;

import com.gartavia.utils.JuHeUserInfo;

public interface OnLoginCallBack {
    void onLoginSuccess(JuHeUserInfo juHeUserInfo);

    void onLogoutSuccess(String msg);

    void onLoginFailed(String errorCode, String errorMsg, String errorExt);
}
