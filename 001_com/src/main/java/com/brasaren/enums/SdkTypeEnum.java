/*
 * SDK types as enum constants, each carrying the string value used for it.
 */
package com.brasaren.enums;

public enum SdkTypeEnum {
    PPUSDK("1");

    private final String value;

    SdkTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
