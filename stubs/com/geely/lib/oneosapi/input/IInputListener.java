// Stands in for the Geely OneOS input service's key listener Binder interface; transaction codes follow the declaration order, as AIDL numbers them.
package com.geely.lib.oneosapi.input;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IInputListener extends IInterface {
    String DESCRIPTOR = "com.geely.lib.oneosapi.input.IInputListener";

    void onKeyCodeEvent(int keyCode, int function, int extra) throws RemoteException;

    void onShortClick(int keyCode, int displayId) throws RemoteException;

    void onDoubleClick(int keyCode, int function) throws RemoteException;

    void onLongPressTriggered(int keyCode, int displayId) throws RemoteException;

    void onHoldingPressStarted(int keyCode, int function) throws RemoteException;

    void onHoldingPressStopped(int keyCode, int function) throws RemoteException;

    abstract class Stub extends Binder implements IInputListener {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int call = code - FIRST_CALL_TRANSACTION;
            if (call < 0 || call > 5) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            int keyCode = data.readInt();
            int second = data.readInt();
            switch (call) {
                case 0: onKeyCodeEvent(keyCode, second, data.readInt()); break;
                case 1: onShortClick(keyCode, second); break;
                case 2: onDoubleClick(keyCode, second); break;
                case 3: onLongPressTriggered(keyCode, second); break;
                case 4: onHoldingPressStarted(keyCode, second); break;
                default: onHoldingPressStopped(keyCode, second); break;
            }
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }
}
