package com.evvelin.xcertplay.network;

import java.io.IOException;

/** Wi-Fi Direct did not settle after its group was removed; it must be reset before another try. */
public final class P2pResetRequiredException extends IOException {
    public P2pResetRequiredException() {
        super("Wi-Fi Direct must be reset");
    }
}
