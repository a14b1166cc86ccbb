package com.evvelin.xcertplay.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.ResultReceiver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import unnamed.UnaryFunction;

/**
 * Asks Android itself to start Wi-Fi tethering through the hidden IConnectivityManager.startTethering,
 * whose answer (a tethering error code, 0 for none) arrives at the receiver. Reflection and
 * permission failures are thrown so the caller can fall back to the ADB path.
 */
public final class TetheringRequester {
    public static void requestStart(Context context, ResultReceiver receiver, UnaryFunction log) throws ReflectiveOperationException {
        ConnectivityManager manager = context.getApplicationContext().getSystemService(ConnectivityManager.class);
        Field field = ConnectivityManager.class.getDeclaredField("mService");
        field.setAccessible(true);
        Object service = field.get(manager);
        for (Method method : service.getClass().getMethods()) {
            Class[] types = method.getParameterTypes();
            if (method.getName().equals("startTethering") && types.length >= 3 && types[1] == ResultReceiver.class) {
                Object[] args = new Object[types.length];
                // TETHERING_WIFI, no provisioning UI, then the calling package when asked for.
                args[0] = 0;
                args[1] = receiver;
                args[2] = false;
                if (types.length > 3) args[3] = context.getOpPackageName();
                log.invoke("car hotspot: asking Android to start Wi-Fi tethering");
                method.invoke(service, args);
                return;
            }
        }
        throw new NoSuchMethodException("IConnectivityManager.startTethering");
    }
}
