/*
 * Supplier that returns the IBinder given to the constructor, the same one on every get call,
 * without checking it for null.
 */
package com.evvelin.xcertplay.network;

import android.os.IBinder;

import java.util.function.Supplier;

public final class BinderSupplier implements Supplier {
    public final IBinder binder;

    public BinderSupplier(IBinder binder) {
        this.binder = binder;
    }

    @Override // java.util.function.Supplier
    public Object get() {
        return this.binder;
    }
}
