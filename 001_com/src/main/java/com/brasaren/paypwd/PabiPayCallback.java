/*
 * Receives the entered password together with the order it is meant to pay.
 */
package com.brasaren.paypwd;

import com.brasaren.entity.PayInfoNew;

/**
 * 功能：啪币支付输入密码后的回调
 */
public interface PabiPayCallback {
    void pay_pabi(String pwd, PayInfoNew payInfo);
}
