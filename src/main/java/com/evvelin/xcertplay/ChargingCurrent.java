package com.evvelin.xcertplay;

import unnamed.EnumList;

/**
 * The USB charging current offered to the iPhone, stored by key under "usb_charging_current".
 */
public enum ChargingCurrent {
    NORMAL("normal", 2000),
    REDUCED("reduced", 1500),
    LOW("low", 1000);

    public static final EnumList ENTRIES = new EnumList(values());

    public final String key;
    public final int milliamps;

    ChargingCurrent(String key, int milliamps) {
        this.key = key;
        this.milliamps = milliamps;
    }
}
