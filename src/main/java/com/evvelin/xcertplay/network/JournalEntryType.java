package com.evvelin.xcertplay.network;

/** The kind of configuration the hotspot join journal holds, named by its Parcelable class. */
public final class JournalEntryType {
    public final Class parcelClass;

    public JournalEntryType(Class parcelClass) {
        this.parcelClass = parcelClass;
    }
}
