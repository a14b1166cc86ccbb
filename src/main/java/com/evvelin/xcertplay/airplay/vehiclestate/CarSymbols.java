package com.evvelin.xcertplay.airplay.vehiclestate;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/** The car symbols with open doors, one for every set of open doors. */
public final class CarSymbols {
    public static final CarSymbols INSTANCE = new CarSymbols();
    public static final ArrayList entries = new ArrayList();

    static {
        String[] names = {"front.left", "front.right", "rear.left", "rear.right"};
        for (int mask = 1; mask < 16; mask++) {
            StringBuilder id = new StringBuilder("car.top.door.");
            Set doors = new LinkedHashSet();
            for (int door = 0; door < 4; door++) {
                if ((mask & (1 << door)) != 0) {
                    id.append(doors.isEmpty() ? "" : ".and.").append(names[door]);
                    doors.add(door);
                }
            }
            entries.add(new SymbolEntry(id.append(".open").toString(), doors));
        }
    }

    /** The symbol showing exactly these doors open; "car" when none is. */
    public static String doorSymbol(Set openDoors) {
        for (Object entry : entries) {
            if (((SymbolEntry) entry).doors.equals(openDoors)) {
                return ((SymbolEntry) entry).id;
            }
        }
        return "car";
    }
}
