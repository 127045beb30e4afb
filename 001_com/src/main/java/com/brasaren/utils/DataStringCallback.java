/*
 * An OkGo string callback that turns a JSON response into a Handler message. A server code of 0 is
 * sent as successCode with the response's data as obj, and any other code is sent as itself with
 * the server's msg. A network failure sends 11001 and a parse failure sends 11002, the two codes
 * BrasaRenUtil.error turns into toasts.
 */
package com.brasaren.utils;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.brasaren.entity.CodeBean;

import okhttp3.Call;
import okhttp3.Response;

final class DataStringCallback extends StringCallback {
    private final Handler handler;
    private final int successCode;

    DataStringCallback(Handler handler, int successCode) {
        this.handler = handler;
        this.successCode = successCode;
    }

    public final void onError(Call call, Response response, Exception e) {
        if (handler != null) {
            handler.sendEmptyMessage(11001);
        }
        LogUtil.e("BRASAREN", e.getMessage());
    }

    public final void onSuccess(String s, Call call, Response response) {
        LogUtil.i("BRASAREN", s);
        try {
            CodeBean codeBean = JSON.parseObject(s, CodeBean.class);
            if (handler != null) {
                Message m = handler.obtainMessage();
                if (codeBean.getCode() == 0) {
                    m.what = successCode;
                    m.obj = codeBean.getData();
                } else {
                    m.what = codeBean.getCode();
                    m.obj = codeBean.getMsg();
                }
                handler.sendMessage(m);
            }
        } catch (Exception e) {
            if (handler != null) {
                handler.sendEmptyMessage(11002);
            }
            e.printStackTrace();
            LogUtil.e("BRASAREN", "数据解析错误");
        }
    }
}
