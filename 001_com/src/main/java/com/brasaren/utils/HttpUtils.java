package com.brasaren.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.brasaren.net.OkGoNetEngine;
import com.lzy.okgo.model.HttpParams;

/**
 * POST 请求 (签名加密见 SdkApi.signParams), 结果以 Message 发给调用者的 Handler:
 * 成功 what = 请求码, 服务器错误 what = code, 网络错误 11001, 解析错误 11002
 */
public class HttpUtils {

    /** 成功时 obj = 应答的 data */
    public static void postRequestData(Context context, Handler handler, String url, HttpParams params, int what) {
        OkGoNetEngine.getInstance(context, context).postInsideRequest(url, params, new DataStringCallback(handler, what));
    }

    /** 成功时 obj = 应答的 msg */
    public static void postRequest(Activity activity, Handler handler, String url, HttpParams params, int what) {
        OkGoNetEngine.getInstance(activity, activity).postInsideRequest(url, params, new MessageStringCallback(handler, what));
    }
}
