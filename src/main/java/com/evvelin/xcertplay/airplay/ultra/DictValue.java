package com.evvelin.xcertplay.airplay.ultra;

import java.util.ArrayList;

import unnamed.Pair3;

/** Key and value pairs in wire order; keys are OPACK values too. */
public final class DictValue extends OpackValue {
    public final ArrayList entries;

    public DictValue(ArrayList entries) {
        this.entries = entries;
    }

    /** The value of the first entry whose key is this string, or null. */
    public OpackValue get(String key) {
        StringValue wanted = new StringValue(key);
        for (Object entry : entries) {
            if (wanted.equals(((Pair3) entry).first)) {
                return (OpackValue) ((Pair3) entry).second;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof DictValue && entries.equals(((DictValue) other).entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        return entries.toString();
    }
}
