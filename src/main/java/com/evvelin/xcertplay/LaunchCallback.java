package com.evvelin.xcertplay;

import unnamed.ResultCallback;

/**
 * Result callback for screens opened from the app whose result is not needed (kind 1 the host's
 * picture controls, kind 4 a browser); the launch only has to return to the app.
 */
public final class LaunchCallback implements ResultCallback {
    public final int kind;

    public LaunchCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onResult(Object result) {
    }
}
