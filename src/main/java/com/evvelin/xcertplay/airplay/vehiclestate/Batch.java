package com.evvelin.xcertplay.airplay.vehiclestate;

import java.util.List;

/**
 * Holds its values as given. It has no equals, so two instances compare by identity.
 */
public final class Batch {
    public final long offset;
    public final long size;
    public final List items;

    public Batch(long offset, long size, List items) {
        this.offset = offset;
        this.size = size;
        this.items = items;
    }
}
