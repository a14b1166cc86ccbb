package com.evvelin.xcertplay.hud;

import java.util.List;

/** Tyre pressures (kPa) and temperatures (degrees C), front left, front right, rear left, rear right; null where unread. */
public final class SnapshotReadResult {
    public final List pressures;
    public final List temperatures;

    public SnapshotReadResult(List pressures, List temperatures) {
        this.pressures = pressures;
        this.temperatures = temperatures;
    }
}
