/*
 * Works like the data variant but sends the server's msg text as obj even on success, so the
 * handler gets a displayable string whichever branch runs.
 */
package com.brasaren.utils;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.brasaren.entity.CodeBean;

import okhttp3.Call;
import okhttp3.Response;

final class MessageStringCallback extends StringCallback {
    private final Handler handler;
    private final int successCode;

    MessageStringCallback(Handler handler, int successCode) {
        this.handler = handler;
        this.successCode = successCode;
    }

    public final void onError(Call call, Response response, Exception e) {
        if (handler != null) {
            // 11001 and 11002 match the codes BrasaRenUtil.error turns into toasts.
            handler.sendEmptyMessage(11001);
        }
        LogUtil.e("BRASAREN", e.getMessage());
    }

    /**
     * Non-zero server codes become msg.what directly, so successCode must not be a value the
     * server can return as an error code.
     */
    public final void onSuccess(String s, Call call, Response response) {
        try {
            CodeBean codeBean = JSON.parseObject(s, CodeBean.class);
            if (handler != null) {
                Message m = handler.obtainMessage();
                if (codeBean.getCode() == 0) {
                    m.what = successCode;
                    m.obj = codeBean.getMsg();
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
