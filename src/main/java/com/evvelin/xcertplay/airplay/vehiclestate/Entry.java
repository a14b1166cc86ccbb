/*
 * Pairs a label text with an optional symbol text; equality and hashing cover both values.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

/**
 * One entry of a page: a label with an optional symbol.
 */
public final class Entry {
    public final String label;
    public final String symbol;

    public Entry(String label, String symbol) {
        this.label = label;
        this.symbol = symbol;
    }

    /**
     * Gives exactly the same field values as Entry(label, null).
     */
    public Entry(String label) {
        this.label = label;
        this.symbol = null;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Entry)) {
            return false;
        }
        Entry entry = (Entry) obj;
        return unnamed.ContentEquality.areEqual(this.label, entry.label) && unnamed.ContentEquality.areEqual(this.symbol, entry.symbol);
    }

    /**
     * The label hash is multiplied by 31 and a null symbol adds 0, so Entry("A") hashes to 65 * 31
     * = 2015.
     */
    public final int hashCode() {
        int result = this.label.hashCode() * 31;
        String symbol = this.symbol;
        return result + (symbol == null ? 0 : symbol.hashCode());
    }

    public final String toString() {
        return unnamed.LogFormat.concat("Entry(label=", this.label, ", symbol=", this.symbol, ")");
    }
}
