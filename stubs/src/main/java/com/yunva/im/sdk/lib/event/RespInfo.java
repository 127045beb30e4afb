/*
 * Stand-in for the Yunva IM SDK's answer wrapper: a result code (0 = ok) and the answer's model object.
 */
package com.yunva.im.sdk.lib.event;

public class RespInfo {

    private final int resultCode;
    private final Object resultBody;

    public RespInfo(int resultCode, Object resultBody) {
        this.resultCode = resultCode;
        this.resultBody = resultBody;
    }

    public Object getResultBody() {
        return resultBody;
    }

    public int getResultCode() {
        return resultCode;
    }
}
