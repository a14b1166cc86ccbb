package com.evvelin.xcertplay.transport;

/** The bulk pipe of a CH341 USB-I2C bridge: stream packets out, status and data bytes in. */
public interface Ch341Device {
    void write(int timeoutMs, byte[] packet) throws I2cTransportException.DeviceUnavailable;

    /** Up to count bytes; when statusOnly, a missing answer gives an empty array instead of an error. */
    byte[] read(int count, int timeoutMs, boolean statusOnly) throws I2cTransportException.DeviceUnavailable;
}
