/*
 * Stand-in for the Yunva IM SDK model ImThirdLoginResp: answer to Binding (third-party login), event 69635. Filled by the stand-in SDK (YunvaImSdk).
 */
package com.yunva.im.sdk.lib.model.login;

public class ImThirdLoginResp {

    private final int result;
    private final String describe;
    private final Long openId;
    private final String nickName;
    private final String iconUrl;
    private final String thirdUserId;
    private final String thirdUserName;

    public ImThirdLoginResp(int result, String describe, Long openId, String nickName, String iconUrl, String thirdUserId, String thirdUserName) {
        this.result = result;
        this.describe = describe;
        this.openId = openId;
        this.nickName = nickName;
        this.iconUrl = iconUrl;
        this.thirdUserId = thirdUserId;
        this.thirdUserName = thirdUserName;
    }

    public int getResult() {
        return result;
    }

    public String getDescribe() {
        return describe;
    }

    public Long getOpenId() {
        return openId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public String getThirdUserName() {
        return thirdUserName;
    }
}
