/*
 * Immutable value pairing an encoded string, a P2pCreationRequest and an optional stationMHz
 * value, with equality and hashing over all three.
 */
package com.evvelin.xcertplay.network;

import unnamed.ContentEquality;

public final class StationRecord {
    public final String encoded;
    public final P2pCreationRequest request;
    public final Integer stationMHz;

    public StationRecord(String str, P2pCreationRequest p2pCreationRequest, Integer num) {
        this.encoded = str;
        this.request = p2pCreationRequest;
        this.stationMHz = num;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StationRecord)) {
            return false;
        }
        StationRecord p2 = (StationRecord) obj;
        // encoded and request are dereferenced here and in hashCode, so they must be non-null;
        // only stationMHz may be null.
        return this.encoded.equals(p2.encoded) && this.request.equals(p2.request) && ContentEquality.areEqual(this.stationMHz, p2.stationMHz);
    }

    public final int hashCode() {
        int hashCode = (this.request.hashCode() + (this.encoded.hashCode() * 31)) * 31;
        Integer num = this.stationMHz;
        // A null stationMHz adds 0, so the hash is then (request hash + 31 × encoded hash) × 31.
        return hashCode + (num == null ? 0 : num.hashCode());
    }

    public final String toString() {
        return "Record(encoded=" + this.encoded + ", request=" + this.request + ", stationMHz=" + this.stationMHz + ")";
    }
}
