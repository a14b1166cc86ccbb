package com.evvelin.xcertplay.network;
public enum WifiScanResult { DONE, ALREADY_OFF, ADB_NOT_APPROVED, ADB_OFF, ADB_PAIRING_ONLY, UNKNOWN }
