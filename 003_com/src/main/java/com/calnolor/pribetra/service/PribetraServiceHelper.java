package com.calnolor.pribetra.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * The game's side of the payment service: binds PribetraService, hands it the order bundle
 * {tid, aid, bn, hidden} and reports back on the caller's handler: the return of goToPay under the
 * caller's message code, the pay result as 1048579 (a JSON text with bill_status), and 1048581 when
 * the service is not installed.
 */
public class PribetraServiceHelper {

    static final String SERVICE_PACKAGE = "com.calnolor.pribetra";
    static final String SERVICE_CLASS = "com.calnolor.pribetra.service.PribetraService";

    /** context the service is bound from */
    Context context;
    /** the bound service */
    o service;
    /** lock that the pay thread waits on until the service is connected */
    final Object lock = new Object();
    /** a payment is in progress */
    boolean paying;
    /** debug logging */
    boolean debug;
    /** result callback registered with the service */
    PayCallback callback;
    ServiceConnection connection;
    Handler resultHandler;

    public PribetraServiceHelper(Context context) {
        this.context = context;
        connection = new PribetraServiceConnection(this);
        callback = new PayCallback.Stub() {
            @Override
            public void onPayResult(Bundle result) {
                if (resultHandler == null) {
                    return;
                }
                JSONObject json = new JSONObject();
                try {
                    for (String key : result.keySet()) {
                        json.put("status".equals(key) ? "bill_status" : key, result.get(key));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Message msg = Message.obtain(resultHandler, 1048579, json.toString());
                resultHandler.sendMessage(msg);
            }
        };
    }

    private static Intent serviceIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(SERVICE_PACKAGE, SERVICE_CLASS));
        return intent;
    }

    /**
     * Sends 1048581 to the handler when the payment service is not installed.
     */
    public boolean isPribetraServiceInstalled(Handler handler) {
        boolean installed = context.getPackageManager().resolveService(serviceIntent(), 0) != null;
        if (!installed && handler != null) {
            handler.sendEmptyMessage(1048581);
        }
        return installed;
    }

    /**
     * Binds the service and hands it the order on a worker thread; ignored while a payment is in
     * progress.
     */
    public boolean pay(Bundle bundle, Handler handler, int what) {
        if (paying) {
            return false;
        }
        paying = true;
        resultHandler = handler;
        context.bindService(serviceIntent(), connection, Context.BIND_AUTO_CREATE);
        new Thread(new PayRunnable(this, bundle, handler, what)).start();
        return true;
    }
}
