package com.evvelin.xcertplay.transport;

/** Static side of ConnectionState. */
public final class ConnectionStateCompanion {
    /** iAP2 session ids: control messages, file transfer (artwork) and external accessory data. */
    public final int controlSession = 10;
    public final int fileTransferSession = 11;
    public final int externalAccessorySession = 12;
}
