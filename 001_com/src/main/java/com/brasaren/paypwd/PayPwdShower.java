/*
 * Lets a caller show a payment password prompt and receive the entered password through a
 * PabiPayCallback.
 */
package com.brasaren.paypwd;

import android.app.Activity;

/**
 * 功能：显示支付时获取密码的dialog
 */
public interface PayPwdShower {
    public void showDialog(Activity context, PabiPayCallback payCallback);
}
