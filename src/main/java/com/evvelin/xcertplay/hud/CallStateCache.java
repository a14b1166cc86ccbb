package com.evvelin.xcertplay.hud;

import java.util.LinkedHashMap;

/** Calls the phone reported, by call id, and the one the car shows. Guarded by itself. */
public final class CallStateCache {
    public final LinkedHashMap<String, CallInfo> entries = new LinkedHashMap<>();
    public CallInfo current;
}
