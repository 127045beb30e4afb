/*
 * Stand-in for the U8SDK channel framework's listener, through which the channel reports to the game.
 */
package com.u8.sdk;

public interface IU8SDKListener {

    void onResult(int code, String msg);

    /** data: JSON with userID, username and token of the channel account. */
    void onLoginResult(String data);

    void onLogout();

    void onPayResult(int code, String msg);
}
