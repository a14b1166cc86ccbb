package com.evvelin.xcertplay.fisker;

import unnamed.ArrayQueue;

/** A sample set together with a ready flag. */
public final class StatusHolder {
    /**
     * Created once with the holder and never replaced.
     */
    public final ArrayQueue queue = new ArrayQueue();

    public boolean ready;
}
