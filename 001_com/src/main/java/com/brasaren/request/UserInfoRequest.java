/*
 * Posts user-center requests for the logged-in member through HttpUtils, each carrying
 * UserConfig.userInfoBean's memberId as userId, so a login must have set userInfoBean first.
 * fetchUserInfo and updateNickname go through postRequestData, and updatePassword and
 * updatePhoneNumber through postRequest. The Handler and request code are passed on unchanged.
 */
package com.brasaren.request;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.lzy.okgo.model.HttpParams;
import com.brasaren.constant.UserConfig;
import com.brasaren.utils.HttpUtils;

/**
 * 用户中心请求：用户信息、登录密码、昵称、绑定手机。
 * The answer reaches the caller's Handler with the code given (obj = the reply's data for the user
 * info, its msg for the changes); failures carry the server's code and msg.
 */
public final class UserInfoRequest {

    /**
     * The private constructor leaves only the static calls.
     */
    private UserInfoRequest() {
    }

    // 用户信息
    public static void fetchUserInfo(Activity activity, Handler handler, int requestCode) {
        HttpParams httpParams = new HttpParams();
        // A null userInfoBean throws here before any request is made.
        httpParams.put("userId", UserConfig.userInfoBean.getMemberId());
        HttpUtils.postRequestData(activity, handler,
                "http://api.example:10040/sdkapi/memberController/userInfo", httpParams, requestCode);
    }

    // 修改登录密码
    public static void updatePassword(Activity activity, String oldPassword, String newPassword,
                                      Handler handler, int requestCode) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", UserConfig.userInfoBean.getMemberId());
        // The old and new password are sent together in one request.
        httpParams.put("oldpassword", oldPassword);
        httpParams.put("password", newPassword);
        HttpUtils.postRequest(activity, handler,
                "http://api.example:10040/sdkapi/memberController/updatePassword", httpParams, requestCode);
    }

    // 修改昵称
    public static void updateNickname(Context context, String nick, Handler handler, int requestCode) {
        // This call takes a Context rather than an Activity, unlike the other calls here, and
        // passes it on to postRequestData.
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", UserConfig.userInfoBean.getMemberId());
        httpParams.put("nick", nick);
        HttpUtils.postRequestData(context, handler,
                "http://api.example:10040/sdkapi/memberController/updateNick", httpParams, requestCode);
    }

    // 绑定手机
    public static void updatePhoneNumber(Activity activity, String phone, String code,
                                         Handler handler, int requestCode) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", UserConfig.userInfoBean.getMemberId());
        httpParams.put("mobile", phone);
        // The phone number and its verification code are sent together.
        httpParams.put("code", code);
        HttpUtils.postRequest(activity, handler,
                "http://api.example:10040/sdkapi/memberController/bindMobile", httpParams, requestCode);
    }
}
