package com.evvelin.xcertplay.orchestration;

/** What a session controller connects over: the transport, and for wireless the hotspot mode. */
public final class SessionConfig {
    public final TransportKind transport;
    public final HotspotMode mode;

    public SessionConfig(TransportKind transport, HotspotMode mode) {
        this.transport = transport;
        this.mode = mode;
    }
}
