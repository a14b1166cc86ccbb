package com.evvelin.xcertplay;

import unnamed.EnumList;

/**
 * How CarPlay connects by default, stored by key under "diplay"/"default_connection_mode":
 * wireless, USB, or whichever was used last.
 */
public enum ConnectionMode {
    WIRELESS("wireless"),
    USB("usb"),
    LAST_USED("last_used");

    public static final EnumList ENTRIES = new EnumList(values());

    public final String key;

    ConnectionMode(String key) {
        this.key = key;
    }
}
