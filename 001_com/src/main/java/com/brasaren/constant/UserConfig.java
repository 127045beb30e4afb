/*
 * Static fields shared across the SDK: the game's callback, the init parameters, the logged-in
 * user and the role data. exitCleanData resets the init, user and role data and sIsInited, but
 * leaves the callback, sdktype and saveDownFilePath as they were.
 */
package com.brasaren.constant;

import com.brasaren.callback.IXYGameSdkCallBack;
import com.brasaren.entity.InitInfo;
import com.brasaren.entity.UserExtraData;
import com.brasaren.entity.UserInfoBean;

/**
 * 全局状态: 游戏回调、初始化参数、登录用户、角色信息
 */
public class UserConfig {
    public static IXYGameSdkCallBack ixyGameSdkCallBack;
    public static InitInfo initInfo;
    public static UserInfoBean userInfoBean;
    public static UserExtraData userExtraData;
    public static boolean sIsInited = false;
    public static String sdktype;
    public static String saveDownFilePath;

    public static void exitCleanData() {
        initInfo = null;
        userInfoBean = null;
        userExtraData = null;
        sIsInited = false;
    }
}
