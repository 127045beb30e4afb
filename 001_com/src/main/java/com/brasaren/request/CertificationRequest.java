/*
 * Sends the logged-in member's userId, with the given real name and ID card number, through
 * postRequestData; the reply reaches the Handler under requestCode. UserConfig.userInfoBean must
 * already be set, because memberId is read from it.
 */
package com.brasaren.request;

import android.app.Activity;
import android.os.Handler;

import com.lzy.okgo.model.HttpParams;
import com.brasaren.constant.UserConfig;
import com.brasaren.utils.HttpUtils;

/**
 * 实名认证：姓名与身份证号交给服务器核对；obj 为服务器的结果文字
 */
public final class CertificationRequest {

    private CertificationRequest() {
    }

    public static void certifyRealName(Activity activity, String name, String idCard,
                                       Handler handler, int requestCode) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", UserConfig.userInfoBean.getMemberId());
        httpParams.put("realname", name);
        httpParams.put("idcard", idCard);
        HttpUtils.postRequestData(activity, handler,
                "http://api.example:10040/sdkapi/memberController/realName", httpParams, requestCode);
    }
}
