/*
 * Declares the game-facing SDK calls: connecting with a config type, login, payment, quit dialogs,
 * exit and extra player data. It also inherits the Activity lifecycle callbacks.
 */
package com.brasaren.GameSDK;

import android.app.Activity;

import com.brasaren.Channel.IActivityLife;
import com.brasaren.callback.IGameQuitDialogIntetface;
import com.brasaren.callback.PayCallBack;
import com.brasaren.entity.PayInfo;
import com.brasaren.entity.UserExtraData;
import com.brasaren.enums.SdkTypeEnum;

public abstract interface IXYGameSDK extends IActivityLife {
	 void connService(Activity p1, SdkTypeEnum p2);
     void consumptionPay(Activity p1, PayInfo p2, PayCallBack p3);

     void exitSDK();
     void login(Activity p1, boolean p2);

     /**
      * The three overloads differ only in which of the activity and the listener they receive.
      */
     void showQuitDialog();
     void showQuitDialog(Activity p1, IGameQuitDialogIntetface p2);
     void showQuitDialog(IGameQuitDialogIntetface p1);

     void submitExtraData(Activity p1, UserExtraData p2);
}
