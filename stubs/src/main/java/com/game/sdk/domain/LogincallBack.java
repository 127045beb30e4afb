/* Stand-in for the YT channel SDK's LogincallBack (see YTSDKManager). */
package com.game.sdk.domain;

public class LogincallBack {
    public String mem_id;
    public String user_token;
}
