package com.evvelin.xcertplay.transport;

import java.io.IOException;

/** A failure of the wired iPhone link over USB. */
public abstract class IphoneUsbException extends IOException {
    public IphoneUsbException(String message, Throwable cause) {
        super(message, cause);
    }

    /** The iPhone or its USB connection went away or could not be opened. */
    public static final class DeviceUnavailable extends IphoneUsbException {
        public DeviceUnavailable(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /** The iPhone answered outside the protocol. */
    public static final class Protocol extends IphoneUsbException {
        public Protocol(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /** A step did not finish in time. */
    public static final class TimedOut extends IphoneUsbException {
        public TimedOut(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
