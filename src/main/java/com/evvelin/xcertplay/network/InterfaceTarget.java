package com.evvelin.xcertplay.network;

import java.net.InetAddress;
import java.util.List;

/** The iPhone's control service as found on one network interface: name, port, addresses, Bluetooth id. */
public final class InterfaceTarget {
    public final String serviceName;
    public final String interfaceName;
    public final int port;
    public final List addresses;
    public final String bluetoothId;

    public InterfaceTarget(String serviceName, String interfaceName, int port, List addresses, String bluetoothId) {
        this.serviceName = serviceName;
        this.interfaceName = interfaceName;
        this.port = port;
        this.addresses = addresses;
        this.bluetoothId = bluetoothId;
    }

    public final int count(boolean ipv6) {
        int n = 0;
        for (Object address : addresses) {
            if ((address instanceof java.net.Inet6Address) == ipv6) n++;
        }
        return n;
    }

    public final boolean has(InetAddress address) {
        return addresses.contains(address);
    }
}
