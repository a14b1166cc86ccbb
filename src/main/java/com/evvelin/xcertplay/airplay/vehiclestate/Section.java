package com.evvelin.xcertplay.airplay.vehiclestate;

import unnamed.LogFormat;

/**
 * A section of the menu: an id and its title. order is its place in the catalog; block is the base
 * from which the iids of its settings are counted, 16 apart.
 */
public final class Section {
    public final String id;
    public final String name;
    public final int order;
    /**
     * Example: block 1000 gives the first builder-numbered setting iid 1016 and the second 1032.
     */
    public final long block;

    public Section(int order, long block, String id, String name) {
        this.id = id; this.name = name; this.order = order; this.block = block;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Section)) return false;
        Section other = (Section) o;
        return id.equals(other.id) && name.equals(other.name) && order == other.order && block == other.block;
    }

    @Override
    public final int hashCode() {
        // Covers the same four fields as equals, so equal sections share a hash code.
        int result = LogFormat.hashWith(id.hashCode() * 31, 31, name);
        result = LogFormat.mixInt(order, result, 31);
        return Long.hashCode(block) + result;
    }

    @Override
    public final String toString() {
        return LogFormat.startBuilder("Section(id=", id, ", name=", name, ", order=").append(order).append(", block=").append(block).append(")").toString();
    }
}
