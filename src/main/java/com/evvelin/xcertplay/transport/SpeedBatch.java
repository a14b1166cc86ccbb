package com.evvelin.xcertplay.transport;

import java.util.List;

/** Speed samples taken in one gear. */
public final class SpeedBatch {
    public final GearPosition kind;
    public final List samples;

    public SpeedBatch(GearPosition kind, List samples) {
        this.kind = kind;
        this.samples = samples;
    }
}
