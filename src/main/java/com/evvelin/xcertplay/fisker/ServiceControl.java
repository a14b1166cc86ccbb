package com.evvelin.xcertplay.fisker;

import android.content.Context;

import com.evvelin.xcertplay.ServiceControlState;

/** Prepares the root shell for a service action: the app context its adbd fallback needs. */
public final class ServiceControl {
    public static final ServiceControlState STATE = new ServiceControlState();

    public static void prepare(Context appContext) {
        FiskerSupport.ensureAppContext(appContext);
    }
}
