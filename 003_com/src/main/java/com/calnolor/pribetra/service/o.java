package com.calnolor.pribetra.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the payment service (PribetraService): register the result callback, then
 * hand the order over with goToPay. a(IBinder) turns the binder that onServiceConnected receives
 * into this interface.
 */
interface o extends IInterface {

    String DESCRIPTOR = "com.calnolor.pribetra.service.o";

    void registerCallback(PayCallback callback) throws RemoteException;

    String goToPay(Bundle bundle) throws RemoteException;

    static o a(IBinder binder) {
        if (binder == null) {
            return null;
        }
        return (o) binder.queryLocalInterface(DESCRIPTOR);
    }
}
