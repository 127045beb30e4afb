/*
 * Stand-in for the Yunva IM SDK model ImChannelSendMsgResp: answer to a channel message send, event 90128. Filled by the stand-in SDK (YunvaImSdk).
 */
package com.yunva.im.sdk.lib.model.channel;

public class ImChannelSendMsgResp {

    private final int result;
    private final String msg;
    private final Integer type;
    private final String wildCard;
    private final String textMsg;
    private final String url;
    private final Integer voiceDurationTime;
    private final String expand;
    private final Integer shield;
    private final Integer channel;

    public ImChannelSendMsgResp(int result, String msg, Integer type, String wildCard, String textMsg, String url, Integer voiceDurationTime, String expand, Integer shield, Integer channel) {
        this.result = result;
        this.msg = msg;
        this.type = type;
        this.wildCard = wildCard;
        this.textMsg = textMsg;
        this.url = url;
        this.voiceDurationTime = voiceDurationTime;
        this.expand = expand;
        this.shield = shield;
        this.channel = channel;
    }

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getType() {
        return type;
    }

    public String getWildCard() {
        return wildCard;
    }

    public String getTextMsg() {
        return textMsg;
    }

    public String getUrl() {
        return url;
    }

    public Integer getVoiceDurationTime() {
        return voiceDurationTime;
    }

    public String getExpand() {
        return expand;
    }

    public Integer getShield() {
        return shield;
    }

    public Integer getChannel() {
        return channel;
    }
}
