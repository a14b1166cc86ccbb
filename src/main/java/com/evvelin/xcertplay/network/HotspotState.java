package com.evvelin.xcertplay.network;

/** Where the iPhone stands on the car hotspot, as the station watch sees it. */
public enum HotspotState {
    BEFORE_DETAILS,
    WAITING_FOR_JOIN,
    JOINED,
    JOINED_NO_AIRPLAY,
    AIRPLAY,
    NOT_JOINED
}
