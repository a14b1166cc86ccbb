/*
 * Pairs a list of hotspot stations with the name of the source they were read from, with value
 * equality over both fields.
 */
package com.evvelin.xcertplay.network;

import java.util.List;

public final class HotspotStationRead {
    public final List stations;
    public final String source;

    public HotspotStationRead(List stations, String source) {
        this.stations = stations;
        this.source = source;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof HotspotStationRead) {
                HotspotStationRead read = (HotspotStationRead) other;
                if (this.stations.equals(read.stations)
                        && this.source.equals(read.source)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Both fields must be non-null. The hash is stations.hashCode() * 31 + source.hashCode(),
        // so equal reads hash equally and the order of stations matters.
        return this.source.hashCode()
                + (this.stations.hashCode() * 31);
    }

    @Override
    public String toString() {
        return "HotspotStationRead(stations=" + this.stations + ", source=" + this.source + ")";
    }
}
