package com.evvelin.xcertplay.network;

import com.evvelin.xcertplay.airplay.AirPlaySession2;

/** A teardown step on the network side; kind 1 closes the AirPlay session. */
public final class NetworkStepTask implements Runnable {
    public final Object session;
    public final int kind;

    public NetworkStepTask(Object session, int kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((AirPlaySession2) session).close();
    }
}
