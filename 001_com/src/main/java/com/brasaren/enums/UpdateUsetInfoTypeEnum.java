/*
 * Maps each kind of user-info change to its string type value; MODIFYPAYPWD, with "3", is the only
 * one.
 */
package com.brasaren.enums;

/** memberController/update 的 type: 修改的用户信息 */
public enum UpdateUsetInfoTypeEnum {
    MODIFYPAYPWD("3");

    private final String value;

    UpdateUsetInfoTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
