package com.evvelin.xcertplay;

/**
 * The car saw no iPhone on USB: either no USB device at all, or a device that is not an iPhone
 * (iphoneDetected tells which).
 */
public final class UsbFailure implements ConnectionFailure {
    public final boolean iphoneDetected;

    public UsbFailure(boolean iphoneDetected) {
        this.iphoneDetected = iphoneDetected;
    }
}
