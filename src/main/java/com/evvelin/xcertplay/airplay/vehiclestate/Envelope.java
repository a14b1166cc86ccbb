/*
 * Holds a final offset, size, name and item list exactly as given, with no checks and no methods
 * beyond construction.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import java.util.List;

public final class Envelope {
    public final long offset;
    public final long size;
    public final String name;
    public final List items;

    public Envelope(long offset, long size, String name, List items) {
        this.offset = offset;
        this.size = size;
        this.name = name;
        this.items = items;
    }
}
