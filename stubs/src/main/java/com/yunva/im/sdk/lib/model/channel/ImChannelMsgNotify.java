/*
 * Stand-in for the Yunva IM SDK model ImChannelMsgNotify: notice of a message arriving in a channel, event 90116. Filled by the stand-in SDK (YunvaImSdk).
 */
package com.yunva.im.sdk.lib.model.channel;

public class ImChannelMsgNotify {

    private final Long user_id;
    private final String message_body;
    private final String nickname;
    private final String ext1;
    private final String ext2;
    private final Integer channel;
    private final String wildcard;
    private final Integer message_type;
    private final Integer voiceDuration;
    private final String attach;

    public ImChannelMsgNotify(Long user_id, String message_body, String nickname, String ext1, String ext2, Integer channel, String wildcard, Integer message_type, Integer voiceDuration, String attach) {
        this.user_id = user_id;
        this.message_body = message_body;
        this.nickname = nickname;
        this.ext1 = ext1;
        this.ext2 = ext2;
        this.channel = channel;
        this.wildcard = wildcard;
        this.message_type = message_type;
        this.voiceDuration = voiceDuration;
        this.attach = attach;
    }

    public Long getUser_id() {
        return user_id;
    }

    public String getMessage_body() {
        return message_body;
    }

    public String getNickname() {
        return nickname;
    }

    public String getExt1() {
        return ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public Integer getChannel() {
        return channel;
    }

    public String getWildcard() {
        return wildcard;
    }

    public Integer getMessage_type() {
        return message_type;
    }

    public Integer getVoiceDuration() {
        return voiceDuration;
    }

    public String getAttach() {
        return attach;
    }
}
