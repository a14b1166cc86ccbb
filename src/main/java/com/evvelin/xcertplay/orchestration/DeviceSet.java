package com.evvelin.xcertplay.orchestration;

import java.util.Collection;

/** The USB devices a session accepts (empty accepts all) and what the attached one is doing. */
public final class DeviceSet {
    public final Collection allowedDevices;
    public volatile DeviceStage stage = DeviceStage.DETACHED;

    public DeviceSet(Collection allowedDevices) {
        this.allowedDevices = allowedDevices;
    }
}
