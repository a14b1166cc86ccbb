/*
 * Hand-written Binder for the ISomeIpCallback interface. Each of transactions 1–3 first checks the
 * interface token: 2 logs the HAL ready flag, while 1 and 3 acknowledge with one or two zero ints.
 * An interface query is answered with the descriptor, and every other code is passed to Binder.
 */
package com.evvelin.xcertplay.hud;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

public final class SomeIpCallbackStub extends Binder {

	@Override
	public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		data.getClass();

		switch (code) {
			case 1:
				// enforceInterface throws SecurityException if the caller wrote a different token.
				data.enforceInterface("ts.car.someip.sdk.ISomeIpCallback");

				// reply is null for oneway calls, so each write is guarded.
				if (reply != null) {
					reply.writeNoException();
				}

				if (reply != null) {
					reply.writeInt(0);
				}

				return true;
			case 2:
				data.enforceInterface("ts.car.someip.sdk.ISomeIpCallback");

				Log.i("DiPlay-BYD-HUD", "SOME/IP HAL ready=" + (data.readInt() != 0));

				if (reply != null) {
					reply.writeNoException();
				}

				return true;
			case 3:
				data.enforceInterface("ts.car.someip.sdk.ISomeIpCallback");

				if (reply != null) {
					reply.writeNoException();
				}

				if (reply != null) {
					reply.writeInt(0);
				}

				if (reply != null) {
					reply.writeInt(0);
				}

				return true;

			default:
				// IBinder.INTERFACE_TRANSACTION
				if (code == 1598968902) {
					if (reply != null) {
						reply.writeString("ts.car.someip.sdk.ISomeIpCallback");
					}

					return true;
				}

				// Unknown codes fall through to Binder's default handling.
				return super.onTransact(code, data, reply, flags);
		}
	}
}
