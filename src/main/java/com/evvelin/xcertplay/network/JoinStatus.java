package com.evvelin.xcertplay.network;
public enum JoinStatus { READY, APPLIED, BUSY, CANCELLED, NOT_APPROVED, PAIRING_ONLY, ADB_OFF, UNKNOWN }
