/*
 * Holds one discovered endpoint as an immutable value: service name, host, port and an optional
 * Bluetooth id. equals and hashCode use the same four fields, so equal endpoints hash alike and
 * work as set or map keys.
 */
package com.evvelin.xcertplay.network;

import unnamed.ContentEquality;
import unnamed.LogFormat;

public final class CarPlayBonjourEndpoint {
    public final String bluetoothId;
    public final String host;
    public final int port;
    public final String serviceName;

    /**
     * The parameters come in a different order from the fields and toString: port first, then
     * serviceName, host, bluetoothId. serviceName must be non-null, because getClass throws
     * NullPointerException on null. host and bluetoothId are stored unchecked.
     */
    public CarPlayBonjourEndpoint(int port, String serviceName, String host, String bluetoothId) {
        serviceName.getClass();
        this.serviceName = serviceName;
        this.host = host;
        this.port = port;
        this.bluetoothId = bluetoothId;
    }

    @Override
    public final boolean equals(Object other) {
        // A reference to itself returns true at once. Otherwise every field must match:
        // serviceName and bluetoothId through a null-tolerant comparison, host through its own
        // equals, and port by value.
        if (this != other) {
            if (!(other instanceof CarPlayBonjourEndpoint)) {
                return false;
            }
            CarPlayBonjourEndpoint endpoint = (CarPlayBonjourEndpoint) other;
            if (!ContentEquality.areEqual(this.serviceName, endpoint.serviceName)) {
                return false;
            }
            if (!this.host.equals(endpoint.host)) {
                return false;
            }
            if (this.port != endpoint.port) {
                return false;
            }
            if (!ContentEquality.areEqual(this.bluetoothId, endpoint.bluetoothId)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in with multiplier 31. A null bluetoothId adds 0, so endpoints
        // without one still hash consistently.
        int b = LogFormat.mixInt(this.port, LogFormat.hashWith(this.serviceName.hashCode() * 31, 31, this.host), 31);
        String str = this.bluetoothId;
        return b + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder builder = LogFormat.startBuilder("CarPlayBonjourEndpoint(serviceName=", this.serviceName, ", host=", this.host, ", port=");
        builder.append(this.port).append(", bluetoothId=").append(this.bluetoothId).append(")");
        return builder.toString();
    }
}
