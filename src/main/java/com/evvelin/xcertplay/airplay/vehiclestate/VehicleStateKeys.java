package com.evvelin.xcertplay.airplay.vehiclestate;

import java.util.LinkedHashMap;
import java.util.Map;

/** The volume categories by their tile key. */
public final class VehicleStateKeys {
    public static final Map keys = new LinkedHashMap();

    static {
        for (VolumeCategory channel : VolumeCategory.values()) {
            keys.put(channel.key, channel);
        }
    }
}
