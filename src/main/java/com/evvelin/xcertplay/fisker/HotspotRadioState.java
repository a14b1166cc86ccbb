package com.evvelin.xcertplay.fisker;

/** What the radio evidence says about the car hotspot's band. */
public enum HotspotRadioState {
    UNKNOWN,
    NOT_5GHZ,
    ON_5GHZ
}
