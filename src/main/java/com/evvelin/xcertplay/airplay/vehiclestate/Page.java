/*
 * A message holding a children list and a text value, with value-based equals, hashCode and
 * toString over both.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import java.util.List;

import com.evvelin.xcertplay.airplay.AirPlayMessages;

public final class Page extends AirPlayMessages {
    public final List children;
    public final String value;

    /**
     * The name argument is stored in value.
     */
    public Page(List list, String name) {
        this.children = list;
        this.value = name;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Page) {
                Page page = (Page) obj;
                // Both fields must match; value is compared with String.equals, so case and
                // spacing count.
                if (this.children.equals(page.children) && this.value.equals(page.value)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Uses the same two fields as equals: the children hash times 31, plus the value hash.
        return this.value.hashCode() + (this.children.hashCode() * 31);
    }

    public final String toString() {
        return "Page(children=" + this.children + ", value=" + this.value + ')';
    }
}
