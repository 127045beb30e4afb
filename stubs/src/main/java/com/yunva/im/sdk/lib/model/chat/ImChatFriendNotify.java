/*
 * Stand-in for the Yunva IM SDK model ImChatFriendNotify: notice of a friend chat message arriving, event 81923. Filled by the stand-in SDK (YunvaImSdk).
 */
package com.yunva.im.sdk.lib.model.chat;

public class ImChatFriendNotify {

    private final Long userId;
    private final String name;
    private final String signature;
    private final String headicon;
    private final Long sendtime;
    private final Integer type;
    private final String data;
    private final String imageurl;
    private final Integer audiotime;
    private final String attach;
    private final String ext1;
    private final Integer shield;
    private final String indexId;
    private final Integer sourceType;

    public ImChatFriendNotify(Long userId, String name, String signature, String headicon, Long sendtime, Integer type, String data, String imageurl, Integer audiotime, String attach, String ext1, Integer shield, String indexId, Integer sourceType) {
        this.userId = userId;
        this.name = name;
        this.signature = signature;
        this.headicon = headicon;
        this.sendtime = sendtime;
        this.type = type;
        this.data = data;
        this.imageurl = imageurl;
        this.audiotime = audiotime;
        this.attach = attach;
        this.ext1 = ext1;
        this.shield = shield;
        this.indexId = indexId;
        this.sourceType = sourceType;
    }

    public Long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getSignature() {
        return signature;
    }

    public String getHeadicon() {
        return headicon;
    }

    public Long getSendtime() {
        return sendtime;
    }

    public Integer getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public String getImageurl() {
        return imageurl;
    }

    public Integer getAudiotime() {
        return audiotime;
    }

    public String getAttach() {
        return attach;
    }

    public String getExt1() {
        return ext1;
    }

    public Integer getShield() {
        return shield;
    }

    public String getIndexId() {
        return indexId;
    }

    public Integer getSourceType() {
        return sourceType;
    }
}
