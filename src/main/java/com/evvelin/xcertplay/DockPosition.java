package com.evvelin.xcertplay;

import unnamed.EnumList;

/**
 * Where the CarPlay dock sits, stored by name under "diplay_carplay_dock"/"dock". AUTOMATIC puts it
 * at the bottom on a portrait screen and on the side otherwise.
 */
public enum DockPosition {
    AUTOMATIC,
    DRIVER_SIDE,
    BOTTOM;

    public static final EnumList entries = new EnumList(values());
}
