package com.evvelin.xcertplay.network;

import unnamed.EnumList;

/** Why a wireless start failed before the AirPlay session came up; stored as "startup:NAME". */
public enum StartupFailureReason {
    HOTSPOT_NOT_READY,
    HOTSPOT_CONFIGURATION,
    FIRST_TCP_TIMEOUT,
    WIFI_DIRECT_BESIDE_HOTSPOT,
    BLUETOOTH_UNUSABLE;

    public static final EnumList ENTRIES = new EnumList(values());
}
