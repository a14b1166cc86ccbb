/*
 * Receives a single boolean answer over Binder and hands it to a waiting thread through an
 * AtomicReference and a CountDownLatch. Transaction code 1 is handled here; other codes go to
 * Binder's default handling.
 */
package com.evvelin.xcertplay.network;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class ServiceCallbackBinder extends Binder {
    public final CountDownLatch latch;
    public final Class serviceInterface;
    public final AtomicReference result;

    public ServiceCallbackBinder(Class serviceInterface, AtomicReference result, CountDownLatch latch) {
        this.serviceInterface = serviceInterface;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        data.getClass();
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        // enforceInterface throws SecurityException when the caller's interface token differs from
        // serviceInterface's name. In that case no result is stored and the latch is not released.
        data.enforceInterface(this.serviceInterface.getName());
        // Any non-zero int is stored as true before the count-down, so a waiter released by the
        // latch sees the value.
        this.result.set(Boolean.valueOf(data.readInt() != 0));
        this.latch.countDown();
        return true;
    }
}
