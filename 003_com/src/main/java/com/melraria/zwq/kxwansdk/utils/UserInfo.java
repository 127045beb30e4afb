package com.melraria.zwq.kxwansdk.utils;

/** An OKWan account saved on the device: game id, login name, user id and the sign-login key. */
public class UserInfo {
    private String gid;
    private String loginName;
    private String uid;
    private String key;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
