package com.evvelin.xcertplay.airplay;

/** The tunnel's accept loop reporting to its listener. */
public final class IapTunnelLog {
    public final IapTunnelListener listener;

    public IapTunnelLog(IapTunnelListener listener) {
        this.listener = listener;
    }

    public void log(String message) {
        listener.onTunnelLog(message);
    }

    public void error(Exception cause) {
        listener.onTunnelClosed(cause);
    }

    public void connected(String remote) {
        listener.onTunnelConnected(remote);
    }
}
