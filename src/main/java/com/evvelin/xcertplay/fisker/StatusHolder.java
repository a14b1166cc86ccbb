package com.evvelin.xcertplay.fisker;

import unnamed.SpeedSampleSet;

/** A sample set together with a ready flag. */
public final class StatusHolder {
    /**
     * Created once with the holder and never replaced.
     */
    public final SpeedSampleSet queue = new SpeedSampleSet();

    public boolean ready;
}
