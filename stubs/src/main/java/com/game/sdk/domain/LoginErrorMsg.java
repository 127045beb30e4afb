/* Stand-in for the YT channel SDK's LoginErrorMsg (see YTSDKManager). */
package com.game.sdk.domain;

public class LoginErrorMsg {
    public int code;
    public String msg;
}
