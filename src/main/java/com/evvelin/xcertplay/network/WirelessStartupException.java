package com.evvelin.xcertplay.network;

import java.io.IOException;

/** A wireless start that failed for a known reason; the reason is what the failure screen names. */
public final class WirelessStartupException extends IOException {
    public final StartupFailureReason reason;

    public WirelessStartupException(StartupFailureReason reason, String message, Throwable cause) {
        super(message, cause);
        this.reason = reason;
    }
}
