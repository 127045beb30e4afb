/*
 * Loads one channel adapter by reflection and routes the game's calls through it. doJuHeInit must
 * run first, because it stores the activity, the channel id and name, and the adapter. Login,
 * logout, pay, data submission and exit use the adapter unchecked, so calling them earlier throws
 * NullPointerException, while the lifecycle hooks skip silently. Results return through the game's
 * callbacks in rewrapped form: init success becomes a fixed JSON, and a channel login becomes a
 * JuHeUserInfo.
 */
package com.gartavia.juhesdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLoginCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.container.IContainer;
import com.gartavia.utils.ChannelUserInfo;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.utils.JuHeUserInfo;
import com.gartavia.utils.JuHeXmlTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JuHe aggregation SDK: one API for the game whatever the channel. Init loads the channel's
 * container com.gartavia.container.JuHeSdkContainer_<Channel_Name> named in the asset
 * channel_config.xml; every later call goes to that container. A channel login becomes a JuHe user
 * (JuHe user id "<channel id>_<channel user id>").
 */
public class JuHeSdk {

    private static final String CHANNEL_CONFIG = "channel_config.xml";

    /**
     * The single instance holds the adapter and the channel fields for the whole process.
     */
    private static JuHeSdk instance;

    private Activity activity;
    private IContainer container;
    private String channelId;
    private String channelName;
    /**
     * Counts doJuHePay calls, so order ids differ even within one millisecond.
     */
    private int orders;

    public static JuHeSdk getInstance() {
        if (instance == null) {
            instance = new JuHeSdk();
        }
        return instance;
    }

    public Activity getCurrentActivity() {
        return activity;
    }

    public void doJuHeInit(Activity activity, final OnInitCallBack icb) {
        this.activity = activity;
        // The name selects the adapter class, and the id prefixes JuHe user ids and order ids.
        channelName = JuHeXmlTools.readXmlMsg(activity, CHANNEL_CONFIG, "Channel_Name");
        channelId = JuHeXmlTools.readXmlMsg(activity, CHANNEL_CONFIG, "Channel_Id");
        try {
            // Channel_Name "xyz" loads com.gartavia.container.JuHeSdkContainer_xyz through its
            // no-argument constructor. A missing class, or a missing or failing constructor,
            // reaches the catch below.
            container = (IContainer) Class.forName("com.gartavia.container.JuHeSdkContainer_" + channelName)
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Log.e("JuHe", "no container for channel " + channelName, e);
            // The container keeps its earlier value, which is null on a first init, so the
            // lifecycle hooks keep doing nothing.
            icb.onInitFailed("-1", "no channel " + channelName, e.toString());
            return;
        }
        container.doChannelInit(activity, new OnInitCallBack() {
            @Override
            public void onInitSuccess(JSONObject result) {
                try {
                    // The channel's own result object is dropped. The game sees code "0" with the
                    // channel id, name and SDK version.
                    icb.onInitSuccess(new JSONObject().put("code", "0").put("channel_id", channelId)
                            .put("channel_name", channelName).put("channel_version", container.getChannelSdkVersion()));
                } catch (JSONException e) {
                    // The keys are literals and the values are strings, so put is not expected to
                    // throw here. Wrapping keeps checked exceptions out of the callback.
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onInitFailed(String code, String status, String msg) {
                icb.onInitFailed(code, status, msg);
            }
        });
    }

    public void doJuHeLogin(final OnLoginCallBack lcb) {
        container.doChannelLogin(new OnChannelLoginCallback() {
            @Override
            public void onLoginSuccess(ChannelUserInfo userInfo) {
                JuHeUserInfo juHeUserInfo = new JuHeUserInfo();
                juHeUserInfo.setCode("0");
                juHeUserInfo.setMsg("login success");
                juHeUserInfo.setChannel_id(channelId);
                juHeUserInfo.setChannel_name(channelName);
                juHeUserInfo.setChannel_userid(userInfo.getChannel_userid());
                // Channel id 12 and channel user 345 give JuHe user id "12_345". The channel
                // username also serves as the nickname.
                juHeUserInfo.setJuhe_userid(channelId + "_" + userInfo.getChannel_userid());
                juHeUserInfo.setJuhe_username(userInfo.getChannel_username());
                juHeUserInfo.setJuhe_nickname(userInfo.getChannel_username());
                juHeUserInfo.setJuhe_token(userInfo.getChannel_token());
                lcb.onLoginSuccess(juHeUserInfo);
            }
        });
    }

    public void doJuHeLogout(OnLogoutCallBack logoutcb) {
        container.doChannelLogout(logoutcb);
    }

    public void doJuHeSubmitGameData(JuHeGameData gameData, String flag) {
        container.doChannelSubmitGameData(gameData, flag);
    }

    /** JuHe's order id: channel id, time and a running number, then the game's order id. */
    public void doJuHePay(JuHePayInfo payInfo, OnPayCallBack pcb) {
        // Channel id 12, time 5000, third order and game order A1 give "1250003_A1". The first
        // three parts join without separators.
        payInfo.setJuHeOrderId(channelId + System.currentTimeMillis() + (++orders) + "_" + payInfo.getCpOrderId());
        container.doChannelPay(payInfo, pcb);
    }

    public void doJuHeAppExit(OnAppExitCallBack exit) {
        container.doChannelAppExit(exit);
    }

    /**
     * Does nothing, because IContainer has no permission hook to forward these results to.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each lifecycle hook checks the adapter, because events can arrive before init has run or
        // after it failed.
        if (container != null) {
            container.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        if (container != null) {
            container.onNewIntent(intent);
        }
    }

    public void onStart() {
        if (container != null) {
            container.onStart();
        }
    }

    public void onRestart() {
        if (container != null) {
            container.onRestart();
        }
    }

    public void onResume() {
        if (container != null) {
            container.onResume();
        }
    }

    public void onPause() {
        if (container != null) {
            container.onPause();
        }
    }

    public void onStop() {
        if (container != null) {
            container.onStop();
        }
    }

    public void onDestroy() {
        if (container != null) {
            container.onDestroy();
        }
    }
}
