package com.evvelin.xcertplay.orchestration;

/** Radio band of the car hotspot; AUTO leaves the choice to the head unit. */
public enum HotspotBand {
    AUTO,
    GHZ_2_4,
    GHZ_5
}
