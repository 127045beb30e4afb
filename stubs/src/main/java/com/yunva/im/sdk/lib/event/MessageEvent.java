/*
 * Stand-in for the Yunva IM SDK's event: the event code (bCode) and the answer it carries.
 */
package com.yunva.im.sdk.lib.event;

public class MessageEvent {

    private final int bCode;
    private final RespInfo message;

    public MessageEvent(int bCode, RespInfo message) {
        this.bCode = bCode;
        this.message = message;
    }

    public RespInfo getMessage() {
        return message;
    }

    public int getbCode() {
        return bCode;
    }
}
