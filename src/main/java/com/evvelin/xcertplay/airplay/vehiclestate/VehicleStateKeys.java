package com.evvelin.xcertplay.airplay.vehiclestate;

import java.util.LinkedHashMap;
import java.util.Map;

/** The volume channels by their tile key. */
public final class VehicleStateKeys {
    public static final Map keys = new LinkedHashMap();

    static {
        for (VolumeChannel channel : VolumeChannel.values()) {
            keys.put(channel.key, channel);
        }
    }
}
