package com.evvelin.xcertplay.fisker;

import unnamed.EnumList;

/** The picture set on the car buttons: the Pulse or Ocean images, or the driver's own. */
public enum MapStyle {
    PULSE,
    OCEAN,
    CUSTOM;

    public static final EnumList entries = new EnumList(values());
}
