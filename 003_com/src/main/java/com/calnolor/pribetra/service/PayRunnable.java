/*
 * Performs one payment call on a worker thread. It waits on helper.lock until
 * PribetraServiceConnection stores helper.service, then calls goToPay with the bundle, clears
 * helper.paying and unbinds. It posts the returned string to the handler with the given what.
 */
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
    /**
     * handler and replyHandler hold the same object: the null check reads one and sending uses the
     * other.
     */
    PayRunnable(PribetraServiceHelper pribetraServiceHelper, Bundle bundle, Handler handler, int i) {
        helper = pribetraServiceHelper;
        this.handler = handler;
        this.bundle = bundle;
        replyHandler = handler;
        what = i;
    }

    @Override
    public void run() {

        if (helper.debug) {
            Log.d(PribetraServiceHelper.class.getSimpleName(), "enter pay()");
        }

        try {
            // If service is already set, the wait is skipped; otherwise the thread sleeps until
            // onServiceConnected calls notify on this same lock.
            synchronized (helper.lock) {
                if (helper.service == null) {
                    if (helper.debug) {
                        Log.d(PribetraServiceHelper.class.getSimpleName(),
                                " service is null now, will wait...");
                    }
                    helper.lock.wait();
                }
            }
            helper.service.registerCallback(helper.callback);
            String ret = helper.service.goToPay(bundle);
            if (helper.debug) {
                Log.d(PribetraServiceHelper.class.getSimpleName(), "pay() return = " + ret);
            }
            // 使用后，更新工作状态
            helper.paying = false;
            helper.context.unbindService(helper.connection);

            // 回调返回结果值
            if (handler != null) {//处理返回结果
                Message msg = new Message();
                msg.what = what;
                msg.obj = ret;
                replyHandler.sendMessage(msg);

            }

        } catch (Exception e) {
            // Any exception, including an interrupted wait, lands here, and no reply message is
            // sent.
            e.printStackTrace();
        }

    }


}
