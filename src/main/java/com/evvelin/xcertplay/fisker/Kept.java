/*
 * Status that carries a list of parts, with equality, hashing and text all delegated to that list.
 */
package com.evvelin.xcertplay.fisker;

import java.util.List;

public final class Kept extends Status {
    public final List parts;

    public Kept(List list) {
        this.parts = list;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Kept) {
            // Equal only when both lists are equal by List.equals: same elements, same order.
            return this.parts.equals(((Kept) obj).parts);
        }
        return false;
    }

    public final int hashCode() {
        return this.parts.hashCode();
    }

    public final String toString() {
        return "Kept(parts=" + this.parts + ")";
    }
}
