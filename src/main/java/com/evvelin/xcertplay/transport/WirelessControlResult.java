package com.evvelin.xcertplay.transport;

/** How an iAP2 control run ended. */
public final class WirelessControlResult {
    public final CloseReason reason;

    public WirelessControlResult(CloseReason reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "WirelessControlResult(reason=" + reason + ")";
    }
}
