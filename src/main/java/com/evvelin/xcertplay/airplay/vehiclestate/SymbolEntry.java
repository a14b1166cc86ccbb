package com.evvelin.xcertplay.airplay.vehiclestate;

import java.util.Set;

/** A car symbol and the doors (0 front left, 1 front right, 2 rear left, 3 rear right) it shows open. */
public final class SymbolEntry {
    public final String id;
    public final Set doors;

    public SymbolEntry(String id, Set doors) {
        this.id = id;
        this.doors = doors;
    }
}
