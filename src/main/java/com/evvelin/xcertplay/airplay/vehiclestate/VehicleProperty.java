package com.evvelin.xcertplay.airplay.vehiclestate;

/** A vehicle value waiting to be sent to the phone again. */
public final class VehicleProperty {
    public final long id;
    public final Object value;

    public VehicleProperty(long id, Object value) {
        this.id = id;
        this.value = value;
    }
}
