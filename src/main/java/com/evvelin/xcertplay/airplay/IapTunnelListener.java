package com.evvelin.xcertplay.airplay;

/** Follows the iAP2 tunnel inside an AirPlay session. */
public interface IapTunnelListener {
    /** iAP2 bytes from the phone, in order. */
    void onTunnelData(byte[] bytes);

    /** The tunnel connection ended with this cause. */
    void onTunnelClosed(Exception cause);

    default void onTunnelConnected(String remote) {
    }

    default void onTunnelLog(String message) {
    }
}
