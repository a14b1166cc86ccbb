package com.evvelin.xcertplay.network;

/** The iPhone's control service was resolved to a host and port. */
public final class ResolvedEndpoint implements ProbeOutcome {
    public final CarPlayBonjourEndpoint endpoint;

    public ResolvedEndpoint(CarPlayBonjourEndpoint endpoint) {
        this.endpoint = endpoint;
    }
}
