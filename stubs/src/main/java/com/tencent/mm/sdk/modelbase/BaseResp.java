/*
 * Stand-in for the WeChat open SDK's answer to the app (legacy com.tencent.mm.sdk package): its type
 * (5 is a pay answer) and errCode (0 is success).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
