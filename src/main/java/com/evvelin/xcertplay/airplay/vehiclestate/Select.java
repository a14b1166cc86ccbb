/*
 * A message listing entries together with an initial index; equals, hashCode and toString cover
 * both fields.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import java.util.List;

import com.evvelin.xcertplay.airplay.AirPlayMessages;

/** A choice among entries, starting at the initial index. */
public final class Select extends AirPlayMessages {
    public final List entries;
    public final int initial;

    /**
     * Sets the initial index to 0, giving the same field values as Select(0, list).
     */
    public Select(List list) {
        this.entries = list;
        this.initial = 0;
    }

    /**
     * The index is stored as given; nothing here checks it against the size of the list.
     */
    public Select(int initial, List list) {
        this.entries = list;
        this.initial = initial;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Select) {
                Select select = (Select) obj;
                if (unnamed.ContentEquality.areEqual(this.entries, select.entries) && this.initial == select.initial) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The entries hash times 31, plus the index; for an empty list and index 2 that is 1 * 31
        // + 2 = 33.
        return Integer.hashCode(this.initial) + (this.entries.hashCode() * 31);
    }

    public final String toString() {
        return "Select(entries=" + this.entries + ", initial=" + this.initial + ')';
    }
}
