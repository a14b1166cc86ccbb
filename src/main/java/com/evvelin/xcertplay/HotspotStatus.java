/*
 * Immutable snapshot of the hotspot label: a state text plus an optional SSID, band, channel and
 * backend. copy builds a new value field by field from a bit mask, and equals and hashCode cover
 * all five fields, so two snapshots with the same contents compare equal. hashCode dereferences
 * state, so state must be non-null; the other fields may be null.
 */
package com.evvelin.xcertplay;

import unnamed.ContentEquality;

public final class HotspotStatus {
    public final String state;

    public final String ssid;

    public final String band;

    public final Integer channel;

    public final String backend;

    public HotspotStatus(String state, String ssid, String band, Integer channel, String backend) {
        this.state = state;
        this.ssid = ssid;
        this.band = band;
        this.channel = channel;
        this.backend = backend;
    }

    /** Each set bit of {@code defaults} keeps that field of {@code copy}: 1 state, 2 ssid, 4 band,
     * 8 channel, 16 backend. */
    public static HotspotStatus copy(HotspotStatus copy, String state, String ssid, String band, Integer channel, String backend, int defaults) {
        // Example: defaults 30 is 2|4|8|16, so the result takes the new state and keeps ssid,
        // band, channel and backend from copy. copy is read only for set bits, so with defaults 0
        // it may be null.
        String newState = (defaults & 1) != 0 ? copy.state : state;
        String newSsid = (defaults & 2) != 0 ? copy.ssid : ssid;
        String newBand = (defaults & 4) != 0 ? copy.band : band;
        Integer newChannel = (defaults & 8) != 0 ? copy.channel : channel;
        String newBackend = (defaults & 0x10) != 0 ? copy.backend : backend;
        return new HotspotStatus(newState, newSsid, newBand, newChannel, newBackend);
    }

    @Override
    public final String toString() {
        return "HotspotStatus(state=" + state + ", ssid=" + ssid + ", band=" + band + ", channel=" + channel
                + ", backend=" + backend + ")";
    }

    @Override
    public final int hashCode() {
        // Combines the fields with multiplier 31, with null optional fields adding 0.
        int result = state.hashCode() * 31;
        result = (result + (ssid == null ? 0 : ssid.hashCode())) * 31;
        result = (result + (band == null ? 0 : band.hashCode())) * 31;
        result = (result + (channel == null ? 0 : channel.hashCode())) * 31;
        return result + (backend != null ? backend.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HotspotStatus)) {
            return false;
        }
        HotspotStatus status = (HotspotStatus) other;
        if (!ContentEquality.areEqual(state, status.state)) {
            return false;
        }
        if (!ContentEquality.areEqual(ssid, status.ssid)) {
            return false;
        }
        if (!ContentEquality.areEqual(band, status.band)) {
            return false;
        }
        if (!ContentEquality.areEqual(channel, status.channel)) {
            return false;
        }
        if (!ContentEquality.areEqual(backend, status.backend)) {
            return false;
        }
        return true;
    }
}
