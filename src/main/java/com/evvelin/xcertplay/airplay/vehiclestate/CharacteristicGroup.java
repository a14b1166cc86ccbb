package com.evvelin.xcertplay.airplay.vehiclestate;

import java.util.List;

/** A group of characteristics under one id and type, as one setting or section of a service. */
public final class CharacteristicGroup {
    public final long id;
    public final long type;
    public final List characteristics;

    public CharacteristicGroup(long id, long type, List characteristics) {
        this.id = id;
        this.type = type;
        this.characteristics = characteristics;
    }

    @Override
    public String toString() {
        return "CharacteristicGroup(id=" + id + ", type=" + type + ", characteristics=" + characteristics + ")";
    }
}
