package com.evvelin.xcertplay.airplay;

import java.net.InetAddress;

/** Where the AirPlay receiver listens: the local address and TCP port. */
public final class AirPlayEndpoint {
    public final InetAddress address;
    public final int port;

    public AirPlayEndpoint(InetAddress address, int port) {
        this.address = address;
        this.port = port;
    }

    @Override
    public String toString() {
        return address.getHostAddress() + ":" + port;
    }
}
