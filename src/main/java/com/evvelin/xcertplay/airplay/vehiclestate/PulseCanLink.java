/*
 * A single shared label object whose text reflects the current CarPlayConfig.pulseEnabled setting.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import com.evvelin.xcertplay.airplay.AirPlayMessages;

public final class PulseCanLink extends AirPlayMessages {
    public static final PulseCanLink INSTANCE = new PulseCanLink();

    @Override
    public String getLabel() {
        // The flag is read on each call, so the label follows later changes to the setting.
        return CarPlayConfig.pulseEnabled ? "Via Pulse" : "Over CAN";
    }
}
