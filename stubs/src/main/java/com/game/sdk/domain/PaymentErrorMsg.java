/* Stand-in for the YT channel SDK's PaymentErrorMsg (see YTSDKManager). */
package com.game.sdk.domain;

public class PaymentErrorMsg {
    public int code;
    public double money;
    public String msg;
}
