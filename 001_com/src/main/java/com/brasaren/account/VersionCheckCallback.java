/*
 * Handles the version-check result during init. A forced update shows the update dialog, reports
 * error 11002 and stops. With no update, or an optional one, built-in mode passes the raw result
 * to onConnServiceSuccess, while channel mode only logs. A failed check reports error 11002 with
 * the failure message.
 */
package com.brasaren.account;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.brasaren.GameSDK.BrasaRen;
import com.brasaren.callback.ResultCallback;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.InitInfo;
import com.brasaren.entity.VersionBean;
import com.brasaren.utils.LogUtil;

final class VersionCheckCallback implements ResultCallback {
    private final Activity activity;
    private final InitInfo initInfo;
    private DefaultSdkDelegate             sdk;

    VersionCheckCallback(DefaultSdkDelegate sdk, Activity context, InitInfo initInfo) {
        this.sdk = sdk;
        this.activity = context;
        this.initInfo = initInfo;
    }

    @Override
    public final void onSuccess(String result) {
        VersionBean sdkVersionBean = JSON.parseObject(result, VersionBean.class);
        // An optional update shows the dialog and then goes on to report a connection success, so
        // the game may continue while the prompt is open.
        if (sdkVersionBean.getUpdateflag()) {
            DefaultSdkDelegate.showUpdateDialog(sdk, activity, sdkVersionBean);
            if (sdkVersionBean.getUpdatetype()) {
                if (UserConfig.ixyGameSdkCallBack != null) {
                    UserConfig.ixyGameSdkCallBack.onError(11002, "需要强制更新版本");
                    return;
                }
                return;
            }
        }
        if (BrasaRen.isChannelDis()) {
            LogUtil.i("BRASAREN", "进行二次分发渠道初始化");
            if (BrasaRen.isChannelDis() && sdk.channelSdk != null) {
                // nothing is done for channel initialisation
            }
        } else if (UserConfig.ixyGameSdkCallBack != null) {
            UserConfig.ixyGameSdkCallBack.onConnServiceSuccess(result);
        }
    }

    @Override
    public final void onFailure(String msg) {
        if (UserConfig.ixyGameSdkCallBack != null) {
            UserConfig.ixyGameSdkCallBack.onError(11002, msg);
        }
    }
}
