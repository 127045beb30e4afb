/*
 * Declares what every channel adapter provides: init, login, account switch, logout, game center,
 * floating toolbar, payment, game-data submission and exit. It also declares the activity
 * lifecycle and result hooks, which JuHeSdk forwards only once an adapter is loaded.
 */
package com.gartavia.container;

import android.app.Activity;
import android.content.Intent;

import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;

/** One channel's adapter, JuHeSdkContainer_<channel>, which JuHeSdk loads by the channel's name. */
public interface IContainer {
    void doChannelInit(Activity activity, OnInitCallBack icb);

    /**
     * The callback gets the channel's raw user, and JuHeSdk builds the JuHe user from it.
     */
    void doChannelLogin(OnChannelLoginCallback lcb);

    void doChannelSwitchAccount(OnLogoutCallBack logoutcb);

    void doChannelLogout(OnLogoutCallBack logoutcb);

    void doChannelShowGameCenter();

    void doChannelShowFloat();

    void doChannelShowFloat(Activity activity);

    void doChannelHideFloat();

    void doChannelPay(JuHePayInfo payInfo, OnPayCallBack pcb);

    void doChannelSubmitGameData(JuHeGameData data, String flag);

    /**
     * Its value fills channel_version in the init success JSON.
     */
    String getChannelSdkVersion();

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void doChannelAppExit(OnAppExitCallBack exit);
}
