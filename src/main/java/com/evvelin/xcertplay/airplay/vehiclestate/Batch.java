package com.evvelin.xcertplay.airplay.vehiclestate;

import java.util.List;

/**
 * Holds its values as given. It has no equals, so two instances compare by identity.
 */
public final class Batch {
    public final long offset;
    public final long size;
    public final List items;
    /** The service's iid, type and characteristics, as CarPlayConfig and the catalog read them. */
    public final long iid;
    public final long type;
    public final List characteristics;

    public Batch(long offset, long size, List items) {
        this.offset = offset;
        this.size = size;
        this.items = items;
        this.iid = offset;
        this.type = size;
        this.characteristics = items;
    }
}
