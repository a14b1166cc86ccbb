/*
 * Registers a steering-wheel key listener when the input service connects and drops it when the
 * service goes away. The manager and listener are stored in GeelyInputBinder's static fields under
 * its INSTANCE lock. They are then registered for one of two key-code sets, chosen by the
 * "car_bluetooth_audio" preference. On disconnect the fields are cleared, and while
 * GeelyInputBinder.context is still set, a rebind task is posted on the main handler 3 s later.
 */
package com.evvelin.xcertplay;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.geely.lib.oneosapi.input.IInputManager;

import unnamed.Collections2;
import unnamed.FailureResult;
import unnamed.ResultUnwrap;

public final class WheelKeyServiceConnection implements ServiceConnection {

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        Context appContext = GeelyInputBinder.context;
        // Without a context there is no package name or preferences to register with, so nothing
        // is stored.
        if (appContext == null) {
            return;
        }

        IInputManager manager = IInputManager.Stub.asInterface(service);
        GeelyWheelKeyListener newListener = new GeelyWheelKeyListener();

        // The manager and listener are stored before registering, so other code holding the lock
        // can see them even if registration then fails.
        synchronized (GeelyInputBinder.INSTANCE) {
            GeelyInputBinder.inputManager = manager;
            GeelyInputBinder.listener = newListener;
        }

        Object result;
        try {
            boolean carHandlesMediaKeys = appContext
                    .getSharedPreferences("xcertplay_airplay", 0)
                    .getBoolean("car_bluetooth_audio", false);

            int[] codes;
            if (carHandlesMediaKeys) {
                codes = ActivityHolder.siriKeyCodes;
            } else {
                codes = ActivityHolder.wheelKeyCodes;
            }
            // result carries the codes so the success log can print them. If registerListener
            // throws, result is replaced with a FailureResult and the warning logs the cause.
            result = codes;

            if (carHandlesMediaKeys) {
                Log.i(
                        "DiPlay-GeelyWheel",
                        "car Bluetooth audio on: media keys pass to the head unit, only the Siri key is wired");
            }

            manager.registerListener(newListener, appContext.getPackageName(), codes);
        } catch (Throwable e) {
            result = new FailureResult(e);
        }

        if (!(result instanceof FailureResult)) {
            Log.i(
                    "DiPlay-GeelyWheel",
                    "registered for wheel key codes=".concat(Collections2.joinToString(63, (int[]) result)));
        }
        Throwable failure = ResultUnwrap.exceptionOf(result);
        if (failure != null) {
            Log.w("DiPlay-GeelyWheel", "registerListener failed", failure);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        boolean stillHolding;
        synchronized (GeelyInputBinder.INSTANCE) {
            GeelyInputBinder.inputManager = null;
            GeelyInputBinder.listener = null;
            // The context is checked under the same lock that clears the fields, so the decision
            // to rebind matches the state just cleared.
            stillHolding = GeelyInputBinder.context != null;
        }

        if (!stillHolding) {
            return;
        }

        // Rebind after a short pause while the binding is still wanted
        GeelyInputBinder.mainHandler.postDelayed(new DispatchTask2(14), 3000L);
    }
}
