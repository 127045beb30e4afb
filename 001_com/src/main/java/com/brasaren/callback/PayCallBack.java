/*
 * Outcome of a payment: a result string on success, or an error code and message.
 */
package com.brasaren.callback;

public interface PayCallBack {
    void onSuccess(String result);

    void onError(int code, String msg);
}
