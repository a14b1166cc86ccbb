package com.evvelin.xcertplay.transport;

public final class TransportOpened extends TransportResult {
    public final TransportHandle handle;

    public TransportOpened(TransportHandle handle) {
        this.handle = handle;
    }

    @Override
    public String toString() {
        return "Opened(handle=" + handle + ")";
    }
}
