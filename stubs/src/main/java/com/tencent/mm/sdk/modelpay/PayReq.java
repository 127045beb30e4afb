/*
 * Stand-in for the WeChat open SDK's pay request (legacy com.tencent.mm.sdk package): the fields the
 * order reply fills in.
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public String toString() {
        return "PayReq{appId=" + appId + ", partnerId=" + partnerId + ", prepayId=" + prepayId
                + ", package=" + packageValue + ", nonceStr=" + nonceStr + ", timeStamp=" + timeStamp
                + ", sign=" + sign + "}";
    }
}
