/*
 * Version-check reply with two boolean flags, a message, an update url and a version number
 * string. Both booleans stay false and the strings stay null until their setters are called; the
 * boolean getters use the get prefix.
 */
package com.brasaren.entity;

/** 版本检查的应答 */
public class VersionBean {
    private boolean updateflag;
    private boolean updatetype;
    private String updatemsg;
    private String updateurl;
    private String vno;

    public boolean getUpdateflag() {
        return updateflag;
    }

    public void setUpdateflag(boolean updateflag) {
        this.updateflag = updateflag;
    }

    public boolean getUpdatetype() {
        return updatetype;
    }

    public void setUpdatetype(boolean updatetype) {
        this.updatetype = updatetype;
    }

    public String getUpdatemsg() {
        return updatemsg;
    }

    public void setUpdatemsg(String updatemsg) {
        this.updatemsg = updatemsg;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public String getVno() {
        return vno;
    }

    public void setVno(String vno) {
        this.vno = vno;
    }
}
