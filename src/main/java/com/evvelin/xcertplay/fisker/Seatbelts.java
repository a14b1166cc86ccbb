/*
 * Setting change carrying two maps, buckled and occupied, with value equality over both, so equal
 * contents compare equal whatever the map class.
 */
package com.evvelin.xcertplay.fisker;

import java.util.Map;

public final class Seatbelts extends com.evvelin.xcertplay.fisker.SettingChange {

    public final Map buckled;
    public final Map occupied;

    public Seatbelts(Map buckled, Map occupied) {
        this.buckled = buckled;
        this.occupied = occupied;
    }

    @Override
    public final String toString() {
        return "Seatbelts(buckled=" + this.buckled + ", occupied=" + this.occupied + ")";
    }

    @Override
    public final int hashCode() {
        // Computes buckled times 31 plus occupied, to match the two-field equals; a null map makes
        // hashCode and equals throw.
        return this.occupied.hashCode() + (this.buckled.hashCode() * 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof Seatbelts) && this.buckled.equals(((Seatbelts) obj).buckled) && this.occupied.equals(((Seatbelts) obj).occupied);
        }
        return true;
    }
}
