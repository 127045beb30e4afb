/*
 * Callback that QrPayDialog invokes, when non-null, each time its window is dismissed.
 */
package com.brasaren.ui;

/**
 * 扫码支付窗口关闭时的回调
 */
public interface DismissCallback
{
    void onDismiss();
}
