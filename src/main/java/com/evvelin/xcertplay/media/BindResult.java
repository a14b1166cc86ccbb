package com.evvelin.xcertplay.media;

/** The outcome of routing a client to the car's Bluetooth SCO device: the device, or why not, and how long it took. */
public final class BindResult {
    public final DeviceInfo device;
    public final String failure;
    public final long elapsedMillis;

    public BindResult(DeviceInfo device, String failure, long elapsedMillis) {
        this.device = device;
        this.failure = failure;
        this.elapsedMillis = elapsedMillis;
    }
}
