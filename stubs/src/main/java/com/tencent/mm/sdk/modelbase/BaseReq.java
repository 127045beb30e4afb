/*
 * Stand-in for the WeChat open SDK's request from WeChat to the app (legacy com.tencent.mm.sdk package).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
