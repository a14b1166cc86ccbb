package com.evvelin.xcertplay.airplay;

import unnamed.EnumList;

/** Which display edge the physical size is given for. */
public enum AirPlaySession {
    WIDTH,
    HEIGHT;

    public static final EnumList entries = new EnumList(values());
}
