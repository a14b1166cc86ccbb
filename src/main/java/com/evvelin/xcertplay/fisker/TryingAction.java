/*
 * FiskerSupport holding a list of parts, equal to another TryingAction when the two lists are
 * equal.
 */
package com.evvelin.xcertplay.fisker;

import java.util.List;

public final class TryingAction extends FiskerSupport {
    public final List parts;

    /**
     * The list is kept as passed, not copied, so changing it later changes equals and hashCode
     * results.
     */
    public TryingAction(List parts) {
        this.parts = parts;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TryingAction) {
                TryingAction trying = (TryingAction) other;
                if (parts.equals(trying.parts)) return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return parts.hashCode();
    }

    @Override
    public final String toString() {
        return "Trying(parts=" + parts + ")";
    }
}
