/*
 * Stand-in for the Shengpay SMC SDK's result callback: the SDK hands the finished payment's result
 * text to onFinished.
 */
package com.shengpay.smc.sdk.callback;

public interface IDispatcherCallback {
    void onFinished(String data);
}
