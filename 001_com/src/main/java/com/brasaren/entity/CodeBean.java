/*
 * Server reply with an int code, a msg and data. Because data is a String, any payload stays raw
 * text for the caller to parse.
 */
package com.brasaren.entity;

/** 服务器的应答: code 0 为成功 */
public class CodeBean {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
