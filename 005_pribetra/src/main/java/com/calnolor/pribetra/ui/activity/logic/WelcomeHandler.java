/*
 * Drives the welcome screen's startup flow. 4099 carries version info and either offers an update
 * download or calls verify. 4115 carries the session, copies it into the shared app object and
 * opens the payment screen that matches its pay codes before finishing. 4128 and 4121 end an APK
 * download with an install prompt or a failure toast followed by startOrFinish. 4100 and 4116 end
 * the flow with a payment error.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.calnolor.pribetra.domain.SessionResponse;
import com.calnolor.pribetra.service.VersionInfo;
import com.calnolor.pribetra.ui.activity.BankCardPaymentActivity;
import com.calnolor.pribetra.ui.activity.GameCardPaymentActivity;
import com.calnolor.pribetra.ui.activity.MainActivity;
import com.calnolor.pribetra.ui.activity.OnLineBankingPaymentActivity;
import com.calnolor.pribetra.ui.activity.PhoneCardPaymentActivity;
import com.calnolor.pribetra.ui.activity.UcardPaymentActivity;

import java.io.File;

final class WelcomeHandler extends Handler {

    /**
     * activity
     */
    final LogicWelcomeActivity activity;

    /**
     * 构造
     */
    WelcomeHandler(LogicWelcomeActivity activity) {
        this.activity = activity;
    }

    /**
     * 接收消息
     */
    @Override
    public final void handleMessage(final Message msg) {
        VersionInfo version = null;
        switch (msg.what) {
            // 版本升级信息
            case 4099:
                // The installed versionCode of this package is compared with the server's app
                // version below.
                PackageInfo pi = LogicWelcomeActivity.getPackageInfo2(activity.getApplicationContext(), "com.calnolor.pribetra");
                version = (VersionInfo) msg.obj;
                // The bank list is replaced only when the server sent a non-empty one, so an empty
                // or missing list keeps whatever is already stored.
                if (version.getBankList() != null && version.getBankList().size() > 0) {
                    activity.app.setBankList(version.getBankList());
                }
                activity.installedVersion = pi.versionCode;
                activity.minVersion = version.getMinVersion();
                // 有新版本时提示下载安装包
                if (pi.versionCode < version.getAppVer()) {
                    // This branch is reached when the installed versionCode is below getAppVer,
                    // for example 5 against 7; with 7 against 7 the else path calls verify
                    // instead. The APK is saved to the cache directory as PribetraService.apk.
                    File path = activity.getApplicationContext().getCacheDir();
                    StringBuilder sb = new StringBuilder(String.valueOf(path.getAbsolutePath()));
                    sb.append("/PribetraService.apk");

                    activity.showDownloadDialog(activity, version.getDownloadUrl(),activity.minVersion, activity.installedVersion,sb.toString());
                } else {
                    activity.verify(activity.handler);
                }
                break;
            // 出错
            case 4100:
                // A failed version load from WelcomeLoadTask ends the flow the same way as 4116
                // below.
                activity.finishWithPaymentError();
                break;
            // 出错
            case 4116:
                activity.finishWithPaymentError();
                break;
            // 根据支付方式跳转
            case 4115:
                SessionResponse sr = (SessionResponse) msg.obj;
                activity.app.setPayTypes(sr.getPayTypes());
                // With no pay codes, the order number is set to empty and the merchant, bank and
                // pay-type fields keep their earlier values. Otherwise the code string is stored
                // as the order number and parsed into pay type IDs and bank IDs.
                if (TextUtils.isEmpty(sr.getPayCodes()) == true) {
                    activity.app.setOrderNo("");
                } else {
                    activity.app.setOrderNo(sr.getPayCodes());
                    activity.app.setPayTypeIds(LogicWelcomeActivity.parseCodesAtLeast35(activity.app.getOrderNo()));
                    activity.app.setBankIds(LogicWelcomeActivity.parseCodesIn13To15(activity.app.getOrderNo()));
                    activity.app.setBankChannels(sr.getBankChannels());
                    activity.app.setMerchantNo(sr.getMerchantNo());
                    activity.app.setBankList(sr.getBankList());
                }
                // These three fields are copied whatever the pay codes are.
                activity.app.setNotifyUrl(sr.getNotifyUrl());
                activity.app.setTotalAmt(sr.getTotalAmt());
                activity.app.setProductName(sr.getProductName());
                // 没有支付方式：支付方式列表
                if (TextUtils.isEmpty(sr.getPayCodes())) {
                    // The branches are tried in order and the first match picks the screen: the
                    // exact strings "18" and "10", then the two whole-list checks, then "20". For
                    // example, "18" opens bank-card quick pay. Empty codes and any list that no
                    // branch accepts both open MainActivity.
                    activity.openActivity(MainActivity.class);
                // 快捷支付
                } else if (sr.getPayCodes().equals(String.valueOf(18))) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("short_pay", 1);
                    activity.openActivityWithExtras(BankCardPaymentActivity.class, bundle);
                } else if ( sr.getPayCodes().equals(String.valueOf(10))) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("ucard_pay", 2);
                    activity.openActivityWithExtras(UcardPaymentActivity.class, bundle);
                } else if(LogicWelcomeActivity.allCodesIn13To15(sr.getPayCodes().split(","))) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("phone_card_pay", 3);
                    activity.openActivityWithExtras(PhoneCardPaymentActivity.class,bundle);
                } else if (LogicWelcomeActivity.allCodesIn41To58(sr.getPayCodes().split(","))) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("game_card_pay", 4);
                    activity.openActivityWithExtras(GameCardPaymentActivity.class,bundle);
                } else if (sr.getPayCodes().equals(String.valueOf(20))) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("", 5);
                    activity.openActivityWithExtras(OnLineBankingPaymentActivity.class, bundle);
                }  else {
                    activity.openActivity(MainActivity.class);
                }
                // Every 4115 route, including the fallback, finishes the welcome activity after
                // opening the next screen.
                activity.finishActivity();
                break;
            // 下载完成，提示安装
            case 4128:
                // Setting versionChecked stops WelcomeDownloadTask from posting any further
                // download result.
                activity.versionChecked = true;
                activity.progressDialog.dismiss();
                String path = (String) msg.obj;
                activity.showInstallDialog(activity.getApplicationContext(), path);
                break;
            // 下载失败
            case 4121:
                activity.versionChecked = true;
                activity.progressDialog.dismiss();
                activity.toaster.show(activity.getApplicationContext(), "下载失败，请重试...");
                // After a failed download, startOrFinish decides whether the flow continues or the
                // screen closes.
                activity.startOrFinish();
                break;
            default:
                break;
        }
    }
}
