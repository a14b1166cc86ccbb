package com.evvelin.xcertplay.network;

import unnamed.EnumList;

/** How a hotspot join changed the head unit's saved networks; the journal stores it by ordinal. */
public enum ConnectionType {
    ADDED,
    UPDATED;

    public static final EnumList ALL = new EnumList(values());
}
