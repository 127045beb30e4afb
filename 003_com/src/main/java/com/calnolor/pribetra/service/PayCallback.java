package com.calnolor.pribetra.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Result callback that a caller registers with the payment service; it receives the result bundle
 * {token_id, status, pay_amt, total_amt, pay_type, third_status}. The caller's callback is a Stub,
 * a binder, so that the service can call it from the payment app's process.
 */
interface PayCallback extends IInterface {

    String DESCRIPTOR = "com.calnolor.pribetra.service.PayCallback";

    void onPayResult(Bundle result);

    abstract class Stub extends Binder implements PayCallback {

        protected Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The callback that a binder stands for: the caller's own in its process, else a proxy. */
        static PayCallback asInterface(IBinder binder) {
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local != null ? (PayCallback) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == FIRST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
                onPayResult(data.readBundle(getClass().getClassLoader()));
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

    /** The caller in another process (the game), called through its binder. */
    final class Proxy implements PayCallback {

        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /** One caller registered twice is one callback, as in the service's own process. */
        @Override
        public boolean equals(Object other) {
            return other instanceof Proxy && ((Proxy) other).remote == remote;
        }

        @Override
        public int hashCode() {
            return remote.hashCode();
        }

        @Override
        public void onPayResult(Bundle result) {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeBundle(result);
                remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
            } catch (RemoteException e) {
                // the caller's process is gone, and nobody waits for the result
            } finally {
                data.recycle();
            }
        }
    }
}
