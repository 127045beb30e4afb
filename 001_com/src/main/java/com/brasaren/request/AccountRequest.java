/*
 * Builds the form parameters for each account call and posts them through HttpUtils to a fixed
 * server endpoint, passing the caller's Handler and request code on unchanged. login and
 * fetchMessages use postRequestData, while the code, register and reset calls use postRequest.
 * Every call except sendSmsCode and resetPassword reads UserConfig.initInfo, and fetchMessages
 * also reads userInfoBean. SDK init, and for fetchMessages a finished login, must therefore come
 * first, or a NullPointerException is thrown before anything is sent.
 */
package com.brasaren.request;

import android.app.Activity;
import android.os.Handler;

import com.lzy.okgo.model.HttpParams;
import com.brasaren.constant.UserConfig;
import com.brasaren.utils.HttpUtils;

/**
 * 账号相关请求：登录、登录公告、验证码、注册、重置密码。
 * The answer reaches the caller's Handler as a Message whose what is the code given (obj = the
 * reply's data, or its msg for the code and password requests); failures carry the server's code.
 */
public final class AccountRequest {

    /**
     * The private constructor leaves only the static calls.
     */
    private AccountRequest() {
    }

    // 账号密码登录
    public static void login(Activity activity, String account, String password,
                             Handler handler, int requestCode) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("account", account);
        httpParams.put("password", password);
        // sdkid comes from the init parameters; a null initInfo throws here.
        httpParams.put("sdkid", UserConfig.initInfo.getSdkId());
        HttpUtils.postRequestData(activity, handler,
                "http://api.example:10040/sdkapi/loginController/login", httpParams, requestCode);
    }

    // 登录后的公告
    public static void fetchMessages(Activity activity, Handler handler, int requestCode) {
        HttpParams httpParams = new HttpParams();
        // This needs a logged-in user, because memberId is read from UserConfig.userInfoBean.
        httpParams.put("userid", UserConfig.userInfoBean.getMemberId());
        httpParams.put("sdkid", UserConfig.initInfo.getSdkId());
        HttpUtils.postRequestData(activity, handler,
                "http://api.example:10040/sdkapi/sdkMsg/findLoginMsg", httpParams, requestCode);
    }

    // 发送短信验证码
    public static void sendSmsCode(Activity activity, String phone, Handler handler, int requestCode) {
        HttpParams httpParams = new HttpParams();
        // Only the phone number is sent, with no sdkid, so this works before init.
        httpParams.put("mobile", phone);
        HttpUtils.postRequest(activity, handler,
                "http://api.example:10040/sdkapi/smsController/sendCode", httpParams, requestCode);
    }

    // 手机号注册
    public static void registerByPhone(Activity activity, String phone, String code, String password,
                                       Handler handler, int requestCode) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("mobile", phone);
        httpParams.put("code", code);
        httpParams.put("password", password);
        httpParams.put("sdkid", UserConfig.initInfo.getSdkId());
        HttpUtils.postRequest(activity, handler,
                "http://api.example:10040/sdkapi/memberController/phoneRegister", httpParams, requestCode);
    }

    // 账号注册
    public static void registerNewUser(Activity activity, String account, String password,
                                       String mobile, String code, Handler handler, int requestCode) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("account", account);
        httpParams.put("password", password);
        // Account signup sends the phone and SMS code along with the account name and password.
        httpParams.put("mobile", mobile);
        httpParams.put("code", code);
        httpParams.put("sdkid", UserConfig.initInfo.getSdkId());
        HttpUtils.postRequest(activity, handler,
                "http://api.example:10040/sdkapi/memberController/register", httpParams, requestCode);
    }

    // 忘记密码：按手机验证码重置
    public static void resetPassword(Activity activity, String phone, String account, String code,
                                     String password, Handler handler, int requestCode) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("mobile", phone);
        httpParams.put("account", account);
        httpParams.put("code", code);
        httpParams.put("password", password);
        // No sdkid is sent here, unlike the two register calls.
        HttpUtils.postRequest(activity, handler,
                "http://api.example:10040/sdkapi/memberController/resetPassword", httpParams, requestCode);
    }
}
