package com.evvelin.xcertplay.fisker;

import unnamed.EnumList;

/** The two infotainment CAN buses the head unit is wired to. */
public enum Bus {
    IBUS1,
    IBUS2;

    public static final EnumList entries = new EnumList(values());
}
