package com.evvelin.xcertplay.hud;

import android.util.Log;

import unnamed.Task;
import unnamed.Unit;

/** The SOME/IP binding was lost: code 1 null binding, 2 binding died, 3 disconnected. */
public final class ServiceStateUpdate implements Task {
    public final int code;

    public ServiceStateUpdate(int code) {
        this.code = code;
    }

    @Override
    public final Object invoke() {
        synchronized (SomeIpWatcher.LOCK) {
            Log.w("DiPlay-BYD-HUD", "SOME/IP binding lost, code " + code);
            SomeIpWatcher.stop();
            SomeIpWatcher.publishState();
        }
        return Unit.INSTANCE;
    }
}
