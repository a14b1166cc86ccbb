package com.evvelin.xcertplay.media;

import unnamed.EnumList;

/** What the ambient lamp does while no music plays: stay lit, hand back to the car, or dim. */
public enum CarState {
    STEADY,
    CAR,
    OFF;

    public static final EnumList entries = new EnumList(values());
}
