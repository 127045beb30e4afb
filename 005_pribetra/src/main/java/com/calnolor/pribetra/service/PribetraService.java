/*
 * Lets another process start the payment screens and get the outcome back: a bound PayBinder
 * answers two transactions, registerCallback and goToPay. goToPay launches WelcomeActivity in a
 * new task with the caller's extras, while registered callbacks sit in a static list shared by
 * every binder. sendResult drains that list and delivers one Bundle to each callback. stop builds
 * that Bundle from the application's current order, then clears the list and stops the service, so
 * a callback hears at most one result per registration.
 */
package com.calnolor.pribetra.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.calnolor.pribetra.domain.PayOrderInfo;
import com.calnolor.pribetra.ui.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The bound payment service: goToPay starts WelcomeActivity with the caller's extras, and the
 * result that the payment screens send comes back to the callbacks that the callers registered.
 */
public class PribetraService extends Service {

    /**
     * Started by class name within this package's context.
     */
    static final String WELCOME = "com.calnolor.pribetra.ui.activity.WelcomeActivity";

    /**
     * Static, so every binder and the static sendResult share it; all access locks on the list
     * itself.
     */
    private static final List<PayCallback> callbacks = new ArrayList<PayCallback>();

    private final class PayBinder extends Binder implements o {

        /**
         * Attaching the descriptor lets queryLocalInterface return this object to callers in the
         * same process.
         */
        PayBinder() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void registerCallback(PayCallback callback) {
            synchronized (callbacks) {
                // A callback registered twice, as judged by equals, is kept once.
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
            }
        }

        @Override
        public String goToPay(Bundle bundle) {
            Intent intent = new Intent();
            intent.setClassName(PribetraService.this, WELCOME);
            // Needed because the start comes from a Service context, not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            startActivity(intent);
            // Returns the caller's tid extra, or null when the bundle has none.
            return bundle.getString("tid");
        }

        /** A caller in another process (the game) reaches the two calls here. */
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_registerCallback) {
                // Both branches check the interface token before reading arguments, and read them
                // in the order the caller wrote them.
                data.enforceInterface(DESCRIPTOR);
                registerCallback(PayCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            if (code == TRANSACTION_goToPay) {
                data.enforceInterface(DESCRIPTOR);
                // The bundle is read with this class's loader so that parcelable extras can be
                // unmarshalled.
                String tid = goToPay(data.readBundle(getClassLoader()));
                reply.writeNoException();
                reply.writeString(tid);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new PayBinder();
    }

    /**
     * Hands the result {token_id, status, …} to every registered caller, once.
     */
    public static void sendResult(Bundle result) {
        // Copies and clears under the lock, then calls outside it, so a callback that registers
        // again is kept for the next result.
        List<PayCallback> targets;
        synchronized (callbacks) {
            targets = new ArrayList<PayCallback>(callbacks);
            callbacks.clear();
        }
        for (PayCallback callback : targets) {
            callback.onPayResult(result);
        }
    }

    /**
     * Ends the payment: the order recorded so far (status -2 when the user left) goes back to the
     * caller, and the service stops.
     */
    public static void stop(Context context) {
        Context app = context.getApplicationContext();
        if (app instanceof BaseApplication) {
            PayOrderInfo order = ((BaseApplication) app).getPaymentInfo();
            if (order != null) {
                Bundle result = new Bundle();
                result.putString("token_id", order.getTokenId());
                result.putInt("status", order.getStatus());
                result.putString("pay_amt", order.getAmount());
                result.putString("total_amt", order.getTotalAmt());
                sendResult(result);
            }
        }
        // Clears even when no order was sent, so the next payment starts with no callers.
        synchronized (callbacks) {
            callbacks.clear();
        }
        context.stopService(new Intent(context, PribetraService.class));
    }
}
