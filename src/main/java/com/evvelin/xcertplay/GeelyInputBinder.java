/*
 * Keeps process-wide static state for a connection to an external input service.
 * bindGeelyInputService needs context to be set first; it asks the system to bind the named
 * service component through serviceConnection and stores in bound whether the request was
 * accepted. unregisterListener undoes this: it removes the stored listener from inputManager under
 * the app's package name, clears both references and all pending main-thread messages, and unbinds
 * only when a bind was recorded.
 */
package com.evvelin.xcertplay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.geely.lib.oneosapi.input.IInputManager;

public final class GeelyInputBinder {

    public static final GeelyInputBinder INSTANCE = new GeelyInputBinder();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Context context;
    public static IInputManager inputManager;
    public static GeelyWheelKeyListener listener;
    public static boolean bound;
    public static final WheelKeyServiceConnection serviceConnection = new WheelKeyServiceConnection();

    public static void bindGeelyInputService() {
        Context ctx = context;
        if (ctx == null) return;

        Intent intent = new Intent().setComponent(new ComponentName("com.geely.inputservice", "com.geely.inputservice.InputService"));

        boolean requested = false;
        try {
            // Any exception from bindService is swallowed and leaves requested false, so bound is
            // cleared.
            requested = ctx.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Throwable ignored) {}

        bound = requested;
        Log.i("DiPlay-GeelyWheel", "bind geely input service requested=" + requested);
    }

    public final synchronized void unregisterListener() {
        GeelyWheelKeyListener current = listener;
        if (current != null) {
            Context ctx = context;
            if (ctx != null) {
                String pkg = ctx.getPackageName();
                if (pkg != null) {
                    try {
                        IInputManager mgr = inputManager;
                        if (mgr != null) mgr.unregisterListener(current, pkg);
                    } catch (Throwable ignored) {}
                }
            }
        }
        listener = null;
        inputManager = null;
        mainHandler.removeCallbacksAndMessages(null);
        Context ctx = context;
        // Checking bound avoids calling unbindService on a connection that was never bound, which
        // the platform rejects with an exception.
        if (bound && ctx != null) {
            try {
                ctx.unbindService(serviceConnection);
            } catch (Throwable ignored) {}
        }
        bound = false;
    }
}
