package com.calnolor.pribetra.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the payment service (PribetraService): register the result callback, then
 * hand the order over with goToPay. a(IBinder) turns the binder that onServiceConnected receives
 * into this interface: the service itself in its own process, else a proxy that calls it.
 */
interface o extends IInterface {

    String DESCRIPTOR = "com.calnolor.pribetra.service.o";
    int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_goToPay = IBinder.FIRST_CALL_TRANSACTION + 1;

    void registerCallback(PayCallback callback) throws RemoteException;

    String goToPay(Bundle bundle) throws RemoteException;

    static o a(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local != null ? (o) local : new Proxy(binder);
    }

    /** The service in another process (the payment app), called through its binder. */
    final class Proxy implements o {

        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void registerCallback(PayCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStrongBinder(callback.asBinder());
                remote.transact(TRANSACTION_registerCallback, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public String goToPay(Bundle bundle) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeBundle(bundle);
                remote.transact(TRANSACTION_goToPay, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
