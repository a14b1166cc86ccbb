package com.evvelin.xcertplay.transport;

import java.io.IOException;

/** A failed I2C transaction on the bus of the MFi coprocessor. */
public abstract class I2cTransportException extends IOException {
    public I2cTransportException(String message, Throwable cause) {
        super(message, cause);
    }

    /** The bus or adapter cannot be reached. */
    public static final class DeviceUnavailable extends I2cTransportException {
        public DeviceUnavailable(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /** The app may not open the bus (EACCES or EPERM). */
    public static final class PermissionDenied extends I2cTransportException {
        public PermissionDenied(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /** The transaction asked for is not valid. */
    public static final class InvalidRequest extends I2cTransportException {
        public InvalidRequest(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /** No device acknowledged at the address. */
    public static final class Nack extends I2cTransportException {
        public Nack(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /** The adapter answered outside its protocol. */
    public static final class Protocol extends I2cTransportException {
        public Protocol(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
