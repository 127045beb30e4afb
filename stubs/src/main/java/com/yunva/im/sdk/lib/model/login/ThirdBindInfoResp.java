/*
 * Stand-in for the Yunva IM SDK model ThirdBindInfoResp: answer to getThirdBindInfo, event 69653. Filled by the stand-in SDK (YunvaImSdk).
 */
package com.yunva.im.sdk.lib.model.login;

public class ThirdBindInfoResp {

    private final int result;
    private final String msg;
    private final Long yunvaid;
    private final String nickname;
    private final String iconUrl;
    private final String level;
    private final String vip;
    private final String ext;

    public ThirdBindInfoResp(int result, String msg, Long yunvaid, String nickname, String iconUrl, String level, String vip, String ext) {
        this.result = result;
        this.msg = msg;
        this.yunvaid = yunvaid;
        this.nickname = nickname;
        this.iconUrl = iconUrl;
        this.level = level;
        this.vip = vip;
        this.ext = ext;
    }

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public Long getYunvaid() {
        return yunvaid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLevel() {
        return level;
    }

    public String getVip() {
        return vip;
    }

    public String getExt() {
        return ext;
    }
}
