package com.evvelin.xcertplay.hud;

import unnamed.Task;

/** The last battery reading with the time it was stored by clock, and the estimated pack capacity. Guarded by itself. */
public final class BatteryCache {
    public final Task clock;
    public BatteryReport reading;
    public Double capacityEstimate;
    public long storedAtMs;

    public BatteryCache(Task clock) {
        this.clock = clock;
    }
}
