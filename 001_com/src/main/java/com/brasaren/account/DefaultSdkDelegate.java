/*
 * Implements the SDK calls in two modes picked by BrasaRen.isChannelDis(). In the built-in mode it
 * runs its own login, payment screen, quit dialog and extra-data upload. In channel-distribution
 * mode most calls only log, and Activity lifecycle events are passed to the NoOpActivityLife in
 * channelSdk. init checks the InitInfo fields, then hands a VersionCheckCallback to LoginChecker,
 * which may open showUpdateDialog. Shared state lives in static UserConfig fields and in the
 * inherited static instance; exit clears both, so the next SdkDelegate.getInstance builds a new
 * delegate.
 */
package com.brasaren.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.brasaren.Channel.NoOpActivityLife;
import com.brasaren.GameSDK.BrasaRen;
import com.brasaren.activity.PaPaPayActivity;
import com.brasaren.callback.IGameQuitDialogIntetface;
import com.brasaren.callback.PayCallBack;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.InitInfo;
import com.brasaren.entity.PayInfo;
import com.brasaren.entity.UserExtraData;
import com.brasaren.entity.VersionBean;
import com.brasaren.net.OkGoNetEngine;
import com.brasaren.utils.HttpUtils;
import com.brasaren.utils.LogUtil;
import com.brasaren.utils.MD5;

@SuppressLint("NewApi")
final class DefaultSdkDelegate extends SdkDelegate {
    /**
     * Set by the constructor and set to null by exit. showQuitDialog falls back to it, and
     * QuitConfirmListener finishes this Activity rather than the one passed to showQuitDialog.
     */
    public Activity            activity;
    /**
     * The lifecycle target used only in channel-distribution mode; every forward below first
     * checks the mode and that this is non-null.
     */
    NoOpActivityLife channelSdk;

    public DefaultSdkDelegate(Activity activity) {
        this.activity = activity;
        this.channelSdk = new NoOpActivityLife();
    }

    /**
     * Static, with the delegate passed in, so the button listeners can call back into it.
     */
    static void showUpdateDialog(DefaultSdkDelegate sdk, Activity activity, VersionBean versionBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("需要更新版本");
        builder.setMessage(versionBean.getUpdatemsg());
        builder.setPositiveButton("更新", new UpdateClickListener(sdk, activity, versionBean));
        // A true update type adds no cancel button, so the only way out is to update;
        // VersionCheckCallback reports that case as error 11002.
        if (!versionBean.getUpdatetype()) {
            builder.setNegativeButton("取消", new CancelClickListener(sdk));
        }
        AlertDialog create = builder.create();
        // Making the dialog non-cancelable stops the back key or a touch outside it from closing
        // the update prompt.
        create.setCancelable(false);
        create.setCanceledOnTouchOutside(false);
        create.show();
    }

    static void downloadApk(DefaultSdkDelegate sdk, Activity activity, VersionBean versionBean) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        // Style 1 is ProgressDialog.STYLE_HORIZONTAL; with a max of 100, the callback can report
        // progress as a percentage.
        progressDialog.setProgressStyle(1);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("新版本下载中");
        progressDialog.setMax(100);
        progressDialog.show();
        // the file name is the MD5 of the update url and version number
        String fileName = new StringBuilder(String.valueOf(MD5.encode(new StringBuilder(String.valueOf(versionBean.getUpdateurl()))
                .append(versionBean.getVno()).toString()))).append(".apk").toString();
        // The download callback gets the save folder, the file name and the progress dialog. The
        // request has no tag, so only exit's cancelAll stops it.
        OkGo.get(versionBean.getUpdateurl())
                .execute(new ApkDownloadCallback(sdk, UserConfig.saveDownFilePath, fileName, progressDialog, activity, versionBean));
    }

    @Override
    public final void exit() {
        // Each step here clears one part of the session. Setting instance to null makes
        // SdkDelegate.getInstance build a new delegate on its next call. After exit, this object
        // holds no Activity.
        new LoginManager().release();
        FloatManager.getInstance().unbind();
        UserConfig.exitCleanData();
        UserConfig.ixyGameSdkCallBack = null;
        this.activity = null;
        instance = null;
        BrasaRen.exit();
        if (BrasaRen.isChannelDis()) {
            LogUtil.i("BRASAREN", "渠道分发模式注销渠道登录");
        }
        OkGo.getInstance().cancelAll();
    }

    @Override
    public final void login(Activity activity, boolean isShowFloat) {
        // A null Activity does nothing in either mode. In channel mode the call only logs, so
        // autoLogin runs only in built-in mode.
        boolean channelDis = BrasaRen.isChannelDis();
        if (activity != null && !channelDis) {
            LogUtil.i("BRASAREN", "不是渠道分发模式，开启自带的登录与注册混合界面");
            LoginManager.getInstance().autoLogin(activity, isShowFloat);
        } else if (activity != null && channelDis) {
            LogUtil.i("BRASAREN", "渠道分发模式，开启接入渠道sdk的登录与注册界面");
        }
    }

    @Override
    public final void showQuitDialog(Activity activity, IGameQuitDialogIntetface i) {
        if (activity == null) {
            // A null argument falls back to the Activity stored at construction, which is null
            // after exit.
            activity = this.activity;
        }
        boolean isChannelDis = BrasaRen.isChannelDis();
        // In channel mode with channelSdk set, no dialog is shown; the branch only logs.
        if (isChannelDis && channelSdk != null) {
            LogUtil.i("BRASAREN", "显示二次分发渠道退出对话框");
        } else if (activity == null || activity.isFinishing()) {
            LogUtil.i("BRASAREN", "显示退出对话框失败" + (activity == null ? "mActivity is null" : activity.isFinishing() ? "mActivity is null" : "其他"));
        } else {
            LogUtil.i("BRASAREN", "显示退出对话框");
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setMessage("确认退出游戏吗？");
            // Confirming finishes sdk.activity, not the local activity, which may have been passed
            // in by the caller.
            builder.setPositiveButton("退出", new QuitConfirmListener(this, i));
            builder.setNegativeButton("返回游戏", new ReturnToGameListener(this, i));
            builder.show();
        }
    }

    @Override
    public final void init(Activity context, InitInfo sdkInitInfo) {
        Log.i("BRASAREN", "是否是渠道分发模式:" + BrasaRen.isChannelDis());
        Log.i("BRASAREN", "是否是DeBug:" + BrasaRen.isDebug());
        // Only null is rejected here, so empty strings pass on to the version check. A rejected
        // call sends 11002 to the game callback if one is registered, and stops before any network
        // call.
        if (sdkInitInfo.getAccountNumber() == null || sdkInitInfo.getAppkey() == null || sdkInitInfo.getGameId() == null) {
            if (UserConfig.ixyGameSdkCallBack != null) {
                UserConfig.ixyGameSdkCallBack.onError(11002, "参数不能为空");
            }
            LogUtil.e("BRASAREN", "初始化参数不能为空");
            return;
        }
        // The version check's result drives the rest of init through VersionCheckCallback.
        LoginChecker.getInstance().checkLogin(context, new VersionCheckCallback(this, context, sdkInitInfo));
    }

    @Override
    public final void pay(Activity activity, PayInfo payInfo, PayCallBack payCallBack) {
        boolean channelDis = BrasaRen.isChannelDis();
        // The outer test holds when a field is missing or when the SDK is in channel mode. The
        // inner test is true only for complete data in channel mode. For example, an empty amount
        // in built-in mode passes the outer test, fails the inner one, and reaches onError.
        // payCallBack must therefore be non-null for invalid input.
        if (payInfo == null || TextUtils.isEmpty(payInfo.getAmt()) || TextUtils.isEmpty(payInfo.getProductName()) || TextUtils.isEmpty(payInfo.getOrderno()) || TextUtils.isEmpty(payInfo.getOutorderno()) || TextUtils.isEmpty(payInfo.getSubmittime()) || channelDis) {
            if (!(payInfo == null || TextUtils.isEmpty(payInfo.getAmt()) || TextUtils.isEmpty(payInfo.getProductName()) || TextUtils.isEmpty(payInfo.getOrderno()) || TextUtils.isEmpty(payInfo.getOutorderno()) || TextUtils.isEmpty(payInfo.getSubmittime()) || !channelDis)) {
                LogUtil.i("BRASAREN", "渠道分发模式，启动渠道sdk的支付界面");
                if (channelSdk != null) {
                    // nothing is done for channel payment
                }
            } else {
                payCallBack.onError(11002, "参数不能为空");
            }
            return;
        }
        LogUtil.i("BRASAREN", "不是渠道分发模式，启动sdk自带的支付界面");
        // The return value is thrown away; the call only makes sure the InstanceHolder singleton
        // exists before the payment screen opens.
        InstanceHolder.getInstance();
        PaPaPayActivity.startActivity(activity, payInfo, payCallBack);
    }

    @Override
    public final void submitExtraData(Activity activity, UserExtraData userExtraData) {
        if (userExtraData == null) {
            return;
        }
        boolean isChannelDis = BrasaRen.isChannelDis();
        // The host and path prefix are fixed; only the last path segment depends on the mode.
        String url = new StringBuilder("http://sdkapi.example:10040/sdkapi/")
                .append(isChannelDis ? "interApi/channelgamemsg" : "interApi/papaugamemsg").toString();
        if (isChannelDis) {
            if (!(channelSdk == null || userExtraData == null)) {
                // Types 0 to 4 each log their own message in channel mode; any other type logs
                // nothing but is still posted.
                switch (userExtraData.getDataType()) {
                    case 0:
                        LogUtil.i("BRASAREN", "二次分发渠道，选择服务器" + userExtraData.toString());
                        break;
                    case 1:
                        LogUtil.i("BRASAREN", "二次分发渠道，创建游戏角色" + userExtraData.toString());
                        break;
                    case 2:
                        LogUtil.i("BRASAREN", "二次分发渠道，进入服务器" + userExtraData.toString());
                        break;
                    case 3:
                        LogUtil.i("BRASAREN", "二次分发渠道，游戏角色升级" + userExtraData.toString());
                        break;
                    case 4:
                        LogUtil.i("BRASAREN", "二次分发渠道，退出游戏" + userExtraData.toString());
                        break;
                }
            }
        } else {
            LogUtil.i("BRASAREN", "提交用户扩展信息" + userExtraData.toString());
        }
        // Type 4 clears the stored extra data, types 1 to 3 replace it, and type 0 or other values
        // leave it as it is.
        if (userExtraData.getDataType() == 4) {
            UserConfig.userExtraData = null;
        } else if (userExtraData.getDataType() == 1 || userExtraData.getDataType() == 2 || userExtraData.getDataType() == 3) {
            UserConfig.userExtraData = userExtraData;
        }
        HttpParams httpParams = new HttpParams();
        // Expects UserConfig.initInfo to be set already; the game id is read without a null check.
        httpParams.put("gameid", UserConfig.initInfo.getGameId(), new boolean[0]);
        String str2 = "smid";
        String str3 = null;
        // With no logged-in user, smid is sent as null.
        if (UserConfig.userInfoBean != null) {
            str3 = UserConfig.userInfoBean.getMemberId();
        }
        httpParams.put(str2, str3, new boolean[0]);
        httpParams.put("sleve", userExtraData.getRoleLevel(), new boolean[0]);
        httpParams.put("sgameplay", userExtraData.getServerName(), new boolean[0]);
        httpParams.put("srole", userExtraData.getRoleName(), new boolean[0]);
        httpParams.put("roleid", userExtraData.getRoleID(), new boolean[0]);
        httpParams.put("serviceid", userExtraData.getServerID(), new boolean[0]);
        httpParams.put("levename", userExtraData.getLevelName(), new boolean[0]);
        httpParams.put("sex", userExtraData.getRoleGendar(), new boolean[0]);
        httpParams.put("posttype", new StringBuilder(String.valueOf(userExtraData.getDataType())).toString(), new boolean[0]);
        // The upload is sent in both modes, after the mode-specific logging above.
        HttpUtils.postRequest(activity, null, url, httpParams, 0);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Like the other lifecycle methods below, this forwards only in channel mode and does
        // nothing in built-in mode.
        if (BrasaRen.isChannelDis() && channelSdk != null) {
            channelSdk.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        if (BrasaRen.isChannelDis() && channelSdk != null) {
            channelSdk.onConfigurationChanged(configuration);
        }
    }

    @Override
    public final void onCreate() {
        if (BrasaRen.isChannelDis() && channelSdk != null) {
            channelSdk.onCreate();
        }
    }

    @Override
    public final void onDestroy() {
        if (BrasaRen.isChannelDis() && channelSdk != null) {
            channelSdk.onDestroy();
            // This runs before exit, because exit sets activity to null and the cancel is keyed on
            // that Activity.
            OkGoNetEngine.getInstance(activity, activity).cancelTag(activity);
        }
        // exit runs in both modes, so destroying the host Activity always ends the SDK session.
        exit();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        if (BrasaRen.isChannelDis() && channelSdk != null) {
            channelSdk.onNewIntent(intent);
        }
    }

    @Override
    public final void onPause() {
        if (BrasaRen.isChannelDis() && channelSdk != null) {
            channelSdk.onPause();
        }
    }

    @Override
    public final void onRestart() {
        if (BrasaRen.isChannelDis() && channelSdk != null) {
            channelSdk.onRestart();
        }
    }

    @Override
    public final void onResume() {
        if (BrasaRen.isChannelDis() && channelSdk != null) {
            channelSdk.onResume();
        }
    }

    @Override
    public final void onStart() {
        if (BrasaRen.isChannelDis() && channelSdk != null) {
            channelSdk.onStart();
        }
    }

    @Override
    public final void onStop() {
        if (BrasaRen.isChannelDis() && channelSdk != null) {
            channelSdk.onStop();
        }
    }
}
