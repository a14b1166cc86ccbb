package com.evvelin.xcertplay.transport;

import java.io.IOException;

/**
 * Opens an I2C bus device (/dev/i2c-N) through the native I2C library. The library reports
 * failures with errno names; EACCES or EPERM means the app may not use the bus, ENXIO or
 * EREMOTEIO that no device acknowledged.
 */
public final class I2cBusFactory {
    private I2cBusFactory() {
    }

    public static I2cBus open(String path) throws I2cTransportException {
        if (!path.startsWith("/dev/")) {
            throw new I2cTransportException.InvalidRequest("Not an I2C device path: " + path, null);
        }
        try {
            return new Bus(path, I2cLibrary.open(path));
        } catch (IOException e) {
            throw classify("Could not open " + path, e);
        }
    }

    static I2cTransportException classify(String what, IOException e) {
        String message = what + ": " + e.getMessage();
        if (ErrorPatterns.accessDeniedPattern.containsMatchIn(String.valueOf(e.getMessage()))) {
            return new I2cTransportException.PermissionDenied(message, e);
        }
        String text = String.valueOf(e.getMessage());
        if (text.contains("ENXIO") || text.contains("EREMOTEIO")) {
            return new I2cTransportException.Nack(message, e);
        }
        return new I2cTransportException.DeviceUnavailable(message, e);
    }

    /** One open bus; transfer writes then reads in a single combined transaction. */
    public static final class Bus implements I2cBus {
        public final String path;
        public final long handle;
        private boolean closed;

        Bus(String path, long handle) {
            this.path = path;
            this.handle = handle;
        }

        @Override
        public synchronized byte[] transfer(byte[] writeBytes, int address, int readLength) throws I2cTransportException {
            if (closed) {
                throw new I2cTransportException.DeviceUnavailable(path + " is closed", null);
            }
            if (address < 0 || address >= 0x80) {
                throw new I2cTransportException.InvalidRequest("I2C address must be a 7-bit value", null);
            }
            if (readLength < 0 || (writeBytes.length == 0 && readLength == 0)) {
                throw new I2cTransportException.InvalidRequest("I2C transaction must read or write data", null);
            }
            byte[] reply;
            try {
                reply = I2cLibrary.transfer(handle, address, writeBytes, readLength);
            } catch (IOException e) {
                throw classify("I2C transfer at 0x" + Integer.toString(address, 16) + " on " + path + " failed", e);
            }
            if (reply.length != readLength) {
                throw new I2cTransportException.Protocol("I2C read returned " + reply.length + " bytes; expected " + readLength, null);
            }
            return reply;
        }

        @Override
        public synchronized void close() {
            if (!closed) {
                closed = true;
                I2cLibrary.close(handle);
            }
        }
    }
}
