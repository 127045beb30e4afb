/*
 * Stand-in for the Yunva IM SDK model ImChatFriendResp: answer to a friend chat message send, event 81924. Filled by the stand-in SDK (YunvaImSdk).
 */
package com.yunva.im.sdk.lib.model.chat;

public class ImChatFriendResp {

    private final int result;
    private final String msg;
    private final Integer type;
    private final Long userid;
    private final String flag;
    private final String indexId;
    private final String text;
    private final String audiourl;
    private final Integer audiotime;
    private final String imageurl_small;
    private final String imageurl_large;
    private final String ext;

    public ImChatFriendResp(int result, String msg, Integer type, Long userid, String flag, String indexId, String text, String audiourl, Integer audiotime, String imageurl_small, String imageurl_large, String ext) {
        this.result = result;
        this.msg = msg;
        this.type = type;
        this.userid = userid;
        this.flag = flag;
        this.indexId = indexId;
        this.text = text;
        this.audiourl = audiourl;
        this.audiotime = audiotime;
        this.imageurl_small = imageurl_small;
        this.imageurl_large = imageurl_large;
        this.ext = ext;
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

    public Long getUserid() {
        return userid;
    }

    public String getFlag() {
        return flag;
    }

    public String getIndexId() {
        return indexId;
    }

    public String getText() {
        return text;
    }

    public String getAudiourl() {
        return audiourl;
    }

    public Integer getAudiotime() {
        return audiotime;
    }

    public String getImageurl_small() {
        return imageurl_small;
    }

    public String getImageurl_large() {
        return imageurl_large;
    }

    public String getExt() {
        return ext;
    }
}
