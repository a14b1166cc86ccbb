package com.evvelin.xcertplay.network;

import unnamed.Task;

/** Counts the iAP2 messages of a wireless start that the startup diagnosis looks at. */
public final class Iap2Stats {
    public final Task clock;
    public int startSessionSends;
    public int wifiConfigurationSends;
    public Long firstStartSessionAt;
    public boolean authenticated;

    public Iap2Stats(Task clock) {
        this.clock = clock;
    }

    @Override
    public synchronized String toString() {
        return "startSessionSends=" + startSessionSends + " wifiConfigurationSends=" + wifiConfigurationSends
                + " authenticated=" + authenticated + " firstStartSessionAt=" + firstStartSessionAt;
    }
}
