/*
 * Reports a payment's success message, or its failure code, status and message.
 */
package com.gartavia.callback;

public interface OnPayCallBack {
    void onPaySuccess(String msg);

    void onPayFailed(String code, String status, String msg);
}
