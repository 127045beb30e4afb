/*
 * Immutable set of six init values, fixed by the constructor and read through getters. Argument
 * order matters because all six are Strings: swapping two of them still compiles but stores the
 * wrong values. The request classes read getSdkId through UserConfig.initInfo to fill their sdkid
 * parameter.
 */
package com.brasaren.entity;

/** 初始化参数: 商户编号、密钥、游戏ID、sdkID、sdk类型、游戏版本ID */
public class InitInfo {
    private final String accountNumber;
    private final String appkey;
    private final String gameId;
    private final String sdkId;
    private final String sdktype;
    private final String gameVersionId;

    public InitInfo(String accountNumber, String appkey, String gameId, String sdkId, String sdktype,
            String gameVersionId) {
        this.accountNumber = accountNumber;
        this.appkey = appkey;
        this.gameId = gameId;
        this.sdkId = sdkId;
        this.sdktype = sdktype;
        this.gameVersionId = gameVersionId;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getGameId() {
        return gameId;
    }

    public String getSdkId() {
        return sdkId;
    }

    public String getSdktype() {
        return sdktype;
    }

    public String getGameVersionId() {
        return gameVersionId;
    }
}
