/*
 * Reports a lost Wi-Fi P2P channel to the ConnectionMonitor by recording an IOException on the
 * attempt this listener was created for, then waking threads that wait on the monitor's lock.
 */
package com.evvelin.xcertplay.network;

import android.net.wifi.p2p.WifiP2pManager;

import java.io.IOException;


// Fails the current Wi-Fi P2P attempt with an IOException when the channel disconnects.
public final class P2pChannelListener implements WifiP2pManager.ChannelListener {
    public final P2pPeerState pending;
    public final ConnectionMonitor owner;

    public P2pChannelListener(ConnectionMonitor owner, P2pPeerState pending) {
        this.owner = owner;
        this.pending = pending;
    }

    @Override // android.net.wifi.p2p.WifiP2pManager.ChannelListener
    public void onChannelDisconnected() {
        final ConnectionMonitor monitor = this.owner;
        final P2pPeerState attempt = this.pending;
        final IOException error = new IOException("Wi-Fi P2P channel disconnected");
        synchronized (monitor.lock) {
            // A listener left from an earlier, finished or closed attempt does nothing, and an
            // earlier failure is kept rather than overwritten.
            if (monitor.currentAttempt == attempt && !attempt.finished && !monitor.closed) {
                if (attempt.failure == null) {
                    attempt.failure = error;
                }
                monitor.lock.notifyAll();
            }
        }
    }
}
