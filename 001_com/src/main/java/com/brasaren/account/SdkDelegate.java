/*
 * Declares the SDK's public calls and holds one shared delegate. getInstance builds a
 * DefaultSdkDelegate for the first Activity it gets and returns that same object until
 * DefaultSdkDelegate.exit sets instance back to null.
 */
package com.brasaren.account;

import android.app.Activity;

import com.brasaren.Channel.IActivityLife;
import com.brasaren.callback.IGameQuitDialogIntetface;
import com.brasaren.callback.PayCallBack;
import com.brasaren.entity.InitInfo;
import com.brasaren.entity.PayInfo;
import com.brasaren.entity.UserExtraData;

public abstract class SdkDelegate implements IActivityLife {
    protected static SdkDelegate instance = null;

    public abstract void exit();

    public abstract void init(Activity activity, InitInfo initInfo);

    public static SdkDelegate getInstance(Activity activity) {
        // This null check has no lock; only create is synchronized. Once instance is set, later
        // calls ignore their Activity argument.
        if (instance == null) {
            instance = create(activity);
        }
        return instance;
    }

    private static synchronized SdkDelegate create(Activity activity) {
        SdkDelegate sdkDelegate;
        synchronized (SdkDelegate.class) {
            sdkDelegate = new DefaultSdkDelegate(activity);
        }
        return sdkDelegate;
    }

    /** 登录 */
    public abstract void login(Activity activity, boolean fullScreen);

    public abstract void pay(Activity activity, PayInfo payInfo, PayCallBack payCallBack);

    public abstract void showQuitDialog(Activity activity, IGameQuitDialogIntetface quitDialog);

    public abstract void submitExtraData(Activity activity, UserExtraData userExtraData);
}
