package com.calnolor.pribetra.ui.activity.logic;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.calnolor.pribetra.domain.SessionResponse;
import com.calnolor.pribetra.domain.VersionInfo;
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
                PackageInfo pi = LogicWelcomeActivity.getPackageInfo2(activity.getApplicationContext(), "com.calnolor.pribetra");
                version = (VersionInfo) msg.obj;
                if (version.getBankList() != null && version.getBankList().size() > 0) {
                    activity.application.setBankList(version.getBankList());
                }
                activity.currentVersion = pi.versionCode;
                activity.minVersion = version.getMinVersion();
                // 有新版本时提示下载安装包
                if (pi.versionCode < version.getLatestVersion()) {
                    File path = activity.getApplicationContext().getCacheDir();
                    StringBuilder sb = new StringBuilder(String.valueOf(path.getAbsolutePath()));
                    sb.append("/PribetraService.apk");

                    activity.showMessage(activity, version.getDownloadUrl(),activity.minVersion, activity.currentVersion,sb.toString());
                } else {
                    activity.queryOrder(activity.handler);
                }
                break;
            // 出错
            case 4100:
                activity.showPaymentError();
                break;
            // 出错
            case 4116:
                activity.showPaymentError();
                break;
            // 根据支付方式跳转
            case 4115:
                SessionResponse sr = (SessionResponse) msg.obj;
                if (TextUtils.isEmpty(sr.getPayCodes()) == true) {
                    activity.application.setOrderNo("");
                } else {
                    activity.application.setOrderNo(sr.getPayCodes());
                    activity.application.setOrderNo(LogicWelcomeActivity.parseCardRangeFrom35(activity.application.getOrderNo()));
                    activity.application.setToken(LogicWelcomeActivity.parseCardRange13To15(activity.application.getOrderNo()));
                    activity.application.setBankChannels(sr.getBankChannels());
                    activity.application.setMerchantNo(sr.getMerchantNo());
                    activity.application.setPayTypes(sr.getPayTypes());
                    activity.application.setBankList(sr.getBankList());
                }
                activity.application.setNotifyUrl(sr.getNotifyUrl());
                activity.application.setTotalAmt(sr.getTotalAmt());
                // 快捷支付
                if (sr.getPayCodes().equals(String.valueOf(18))) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("short_pay", 1);
                    activity.navigateWithExtras(BankCardPaymentActivity.class, bundle);
                } else if ( sr.getPayCodes().equals(String.valueOf(10))) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("ucard_pay", 2);
                    activity.navigateWithExtras(UcardPaymentActivity.class, bundle);
                } else if(LogicWelcomeActivity.isCardRange13To15(sr.getPayCodes().split(","))) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("phone_card_pay", 3);
                    activity.navigateWithExtras(PhoneCardPaymentActivity.class,bundle);
                } else if (LogicWelcomeActivity.isCardRange41To58(sr.getPayCodes().split(","))) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("game_card_pay", 4);
                    activity.navigateWithExtras(GameCardPaymentActivity.class,bundle);
                } else if (sr.getPayCodes().equals(String.valueOf(20))) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("", 5);
                    activity.navigateWithExtras(OnLineBankingPaymentActivity.class, bundle);
                }  else {
                    activity.navigateTo(MainActivity.class);
                }
                activity.closeActivity();
                break;
            // 下载完成，提示安装
            case 4128:
                activity.checked = true;
                activity.progressDialog.dismiss();
                String path = (String) msg.obj;
                activity.showInstallDialog(activity.getApplicationContext(), path);
                break;
            // 下载失败
            case 4121:
                activity.checked = true;
                activity.progressDialog.dismiss();
                activity.toastUtil.show(activity.getApplicationContext(), (CharSequence) "下载失败，请重试...");
                activity.showDialog();
                break;
            default:
                break;
        }
    }
}
