package com.evvelin.xcertplay.network;
public enum HotspotStatus { READY, PERMISSION_REQUIRED, UNSUPPORTED, TIMED_OUT, UNSUPPORTED_SDK, UNAVAILABLE, ADB_UNAVAILABLE }
