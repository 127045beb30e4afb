/*
 * A locally saved account as a mobile and password pair, each a plain field with a getter and
 * setter.
 */
package com.brasaren.entity;

/** 保存在本地的账号 */
public class Account {
    private String mobile;
    private String password;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
