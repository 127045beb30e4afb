/*
 * requestData gives UserInfoRequest a relay handler. Each message that reaches the relay is copied
 * to the caller's handler with the same what and obj. Only when what equals requestCode is obj
 * parsed as UserInfoBean JSON and replaced by getMemberNick.
 */
package com.brasaren.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.brasaren.entity.UserInfoBean;
import com.brasaren.request.UserInfoRequest;

/**
 * 取服务器上的用户资料，把昵称作为 requestCode 的消息交给 handler（失败原样转交）
 */
public final class UserRequest {

    public void requestData(Handler handler, Activity activity, int requestCode) {
        // The relay Handler is built with no Looper argument, so requestData must run on a thread
        // that has a Looper.
        UserInfoRequest.fetchUserInfo(activity, new NickReplyHandler(handler, requestCode), requestCode);
    }

    private static final class NickReplyHandler extends Handler {
        private final Handler target;
        private final int requestCode;

        NickReplyHandler(Handler target, int requestCode) {
            this.target = target;
            this.requestCode = requestCode;
        }

        @Override
        public void handleMessage(Message msg) {
            Message reply = target.obtainMessage(msg.what, msg.obj);
            if (msg.what == requestCode) {
                reply.obj = JSON.parseObject(msg.obj + "", UserInfoBean.class).getMemberNick();
            }
            target.sendMessage(reply);
        }
    }
}
