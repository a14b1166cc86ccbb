package com.evvelin.xcertplay.network;
public enum WriteResult { WRITTEN, SKIPPED, OPEN_REJECTED, ADB_UNAVAILABLE, UNSUPPORTED_SDK, FAILED }
