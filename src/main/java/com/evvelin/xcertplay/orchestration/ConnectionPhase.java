package com.evvelin.xcertplay.orchestration;

import unnamed.EnumList;

/** Known cause of a failed connection, each with its own help text. */
public enum ConnectionPhase {
    CHOSEN_IPHONE_NOT_PAIRED,
    NO_PAIRED_IPHONE,
    IPHONE_NOT_CHOSEN,
    WIFI_DIRECT_CHANNEL_UNAVAILABLE,
    CAR_HOTSPOT_OFF,
    CAR_HOTSPOT_DETAILS_DIFFER,
    HOTSPOT_INTERFACE_NOT_FOUND,
    CAR_HOTSPOT_START_TIMED_OUT,
    CAR_HOTSPOT_START_FAILED,
    IPHONE_DID_NOT_JOIN_HOTSPOT,
    IPHONE_DID_NOT_JOIN_WPA3_HOTSPOT,
    IPHONE_ON_HOTSPOT_NO_CARPLAY,
    IPHONE_BLUETOOTH_STILL_REFUSED,
    IPHONE_BLUETOOTH_REFUSED,
    BLUETOOTH_STACK_STUCK;

    public static final EnumList ENTRIES = new EnumList(values());
}
