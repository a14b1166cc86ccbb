package com.evvelin.xcertplay.network;

import java.io.Closeable;
import java.io.IOException;

import unnamed.LifecycleEvent;
import unnamed.LifecycleObserver;
import unnamed.LifecycleSource;

/** Ends one AirPlay connection accepted by the VPN service when the service itself is destroyed. */
public final class VpnSessionObserver implements LifecycleObserver {
    public final Closeable connection;

    public VpnSessionObserver(Closeable connection) {
        this.connection = connection;
    }

    @Override
    public void onStateChanged(LifecycleSource source, LifecycleEvent event) {
        if (event == LifecycleEvent.ON_DESTROY) {
            try {
                connection.close();
            } catch (IOException ignored) {
            }
        }
    }
}
