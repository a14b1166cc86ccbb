package com.evvelin.xcertplay.transport;

import java.io.IOException;

/** A failure of the Bluetooth RFCOMM stream: which operation and what went wrong. */
public final class BluetoothRfcommStreamException extends IOException {
    public final StreamOp operation;
    public final StreamFailure failure;

    public BluetoothRfcommStreamException(StreamOp operation, StreamFailure failure, Throwable cause) {
        super("Bluetooth RFCOMM " + operation + " failed: " + failure, cause);
        this.operation = operation;
        this.failure = failure;
    }
}
