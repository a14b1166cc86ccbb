package com.evvelin.xcertplay.network;

/** A control connect probe is starting: the stage, the attempt number and the address family. */
public final class ProbeAttempt implements ProbeOutcome {
    public final ProbeStage stage;
    public final int attempt;
    public final boolean ipv6;

    public ProbeAttempt(ProbeStage stage, int attempt, boolean ipv6) {
        this.stage = stage;
        this.attempt = attempt;
        this.ipv6 = ipv6;
    }
}
