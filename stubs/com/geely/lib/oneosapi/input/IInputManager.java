// Stands in for the Geely OneOS input service's Binder interface (com.geely.inputservice); transaction codes follow the declaration order, as AIDL numbers them.
package com.geely.lib.oneosapi.input;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IInputManager extends IInterface {
    String DESCRIPTOR = "com.geely.lib.oneosapi.input.IInputManager";

    void registerListener(IInputListener listener, String packageName, int[] keyCodes) throws RemoteException;

    void unregisterListener(IInputListener listener, String packageName) throws RemoteException;

    abstract class Stub extends Binder implements IInputManager {
        public static IInputManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IInputManager ? (IInputManager) local : new Proxy(binder);
        }
    }

    final class Proxy implements IInputManager {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void registerListener(IInputListener listener, String packageName, int[] keyCodes) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStrongInterface(listener);
            data.writeString(packageName);
            data.writeIntArray(keyCodes);
            call(IBinder.FIRST_CALL_TRANSACTION, data);
        }

        @Override
        public void unregisterListener(IInputListener listener, String packageName) throws RemoteException {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStrongInterface(listener);
            data.writeString(packageName);
            call(IBinder.FIRST_CALL_TRANSACTION + 1, data);
        }

        private void call(int code, Parcel data) throws RemoteException {
            Parcel reply = Parcel.obtain();
            try {
                remote.transact(code, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
