package com.calnolor.pribetra.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class PayRunnable implements Runnable {


    final PribetraServiceHelper helper;

    private final Handler replyHandler;
    private final Bundle bundle;
    private final int what;

    private final Handler handler;
    PayRunnable(PribetraServiceHelper pribetraServiceHelper, Bundle bundle, Handler handler, int i) {
        helper = pribetraServiceHelper;
        this.handler = handler;
        this.bundle = bundle;
        replyHandler = handler;
        what = i;
    }

    @Override
    public void run() {

        if (helper.e) {
            Log.d(PribetraServiceHelper.class.getSimpleName(), "enter pay()");
        }

        try {
            synchronized (helper.c_2) {
                if (helper.b == null) {
                    if (helper.e) {
                        Log.d(PribetraServiceHelper.class.getSimpleName(),
                                " service is null now, will wait...");
                    }
                    helper.c_2.wait();
                }
            }
            helper.b.registerCallback(helper.g);
            String ret = helper.b.goToPay(bundle);
            if (helper.e) {
                Log.d(PribetraServiceHelper.class.getSimpleName(), "pay() return = " + ret);
            }
            // 使用后，更新工作状态
            helper.d = false;
            helper.a_3.unbindService(helper.n);

            // 回调返回结果值
            if (handler != null) {//处理返回结果
                Message msg = new Message();
                msg.what = what;
                msg.obj = ret;
                replyHandler.sendMessage(msg);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
