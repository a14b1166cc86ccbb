package com.evvelin.xcertplay.iap2.wire;

import java.io.IOException;

/**
 * Signals a violation of the iAP2 wire protocol. A subclass of [IOException], so it surfaces as
 * an ordinary I/O failure.
 */
public class Iap2ProtocolException extends IOException {
    /**
     * Keeps the underlying failure as the cause for callers.
     */
    public Iap2ProtocolException(String message, Throwable cause) {
        super(message, cause);
    }
}
