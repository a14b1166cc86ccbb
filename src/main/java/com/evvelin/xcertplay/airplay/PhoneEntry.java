package com.evvelin.xcertplay.airplay;

/** A phone known to the head unit: its id and the name it shows. */
public final class PhoneEntry {
    public final String id;
    public final String name;

    public PhoneEntry(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
