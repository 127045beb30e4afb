/*
 * Reports whether a logout or account switch succeeded, with a message.
 */
package com.gartavia.callback;

public interface OnLogoutCallBack {
    void onLogoutSuccess(String msg);

    void onLogoutFailed(String msg);
}
