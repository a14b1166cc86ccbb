package com.evvelin.xcertplay.transport;

public final class TransportFailed extends TransportResult {
    public final I2cTransportException error;

    public TransportFailed(I2cTransportException error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "Failed(error=" + error + ")";
    }
}
