/*
 * Mutable record of a login result: a status code and message beside the channel's id, name and
 * user id and the JuHe user id, name, nickname and token. Each field is a plain getter and setter
 * pair that starts null and stores any string as given, null included.
 */
package com.gartavia.utils;

/** The JuHe user handed to the game: the channel's user under JuHe's own user id. */
public class JuHeUserInfo {
    /**
     * The status is a String, not an int, so it must be compared as text.
     */
    private String code;
    private String msg;
    private String channel_id;
    private String channel_name;
    /**
     * The channel's user id, kept next to juhe_userid so that one record carries both ids of the
     * same player.
     */
    private String channel_userid;
    private String juhe_userid;
    private String juhe_username;
    private String juhe_nickname;
    /**
     * The token is kept opaque; nothing here checks or parses it.
     */
    private String juhe_token;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getChannel_userid() {
        return channel_userid;
    }

    public void setChannel_userid(String channel_userid) {
        this.channel_userid = channel_userid;
    }

    public String getJuhe_userid() {
        return juhe_userid;
    }

    public void setJuhe_userid(String juhe_userid) {
        this.juhe_userid = juhe_userid;
    }

    public String getJuhe_username() {
        return juhe_username;
    }

    public void setJuhe_username(String juhe_username) {
        this.juhe_username = juhe_username;
    }

    public String getJuhe_nickname() {
        return juhe_nickname;
    }

    public void setJuhe_nickname(String juhe_nickname) {
        this.juhe_nickname = juhe_nickname;
    }

    public String getJuhe_token() {
        return juhe_token;
    }

    public void setJuhe_token(String juhe_token) {
        this.juhe_token = juhe_token;
    }
}
