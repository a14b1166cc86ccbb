/*
 * Reacts to the end of an iAP tunnel by logging the reason and closing the AirPlaySession2 it
 * holds; incoming tunnel data is ignored.
 */
package com.evvelin.xcertplay.airplay;

import android.util.Log;

public final class TunnelCloseListener implements IapTunnelListener {
    public final AirPlaySession2 tunnel;

    public TunnelCloseListener(AirPlayMedia airPlayMedia, AirPlaySession2 airPlaySession2) {
        this.tunnel = airPlaySession2;
    }

    @Override
    public final void onTunnelData(byte[] data) {
    }

    @Override
    public final void onTunnelClosed(Exception error) {
        // A null exception message is reported as peer EOF.
        String message = error.getMessage();
        if (message == null) {
            message = "peer EOF";
        }
        Log.w("xcertplay-usb", "iAP tunnel ended reason=" + message);
        this.tunnel.close();
    }
}
