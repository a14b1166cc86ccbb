/*
 * A value event holding a skip reason and an already-there flag, compared on both fields; reason
 * must be non-null.
 */
package com.evvelin.xcertplay.fisker;

/** Skip event with its reason and whether the target was already there. */
public final class SkipEvent2 extends ScanEvent {
    public final String reason;
    public final boolean alreadyThere;
    public SkipEvent2(String reason, boolean alreadyThere) { this.reason = reason; this.alreadyThere = alreadyThere; }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SkipEvent2)) return false;
        SkipEvent2 o = (SkipEvent2) other;
        return reason.equals(o.reason) && alreadyThere == o.alreadyThere;
    }

    @Override
    public int hashCode() {
        // For example, reason "a" hashes to 97, which gives 97*31=3007, plus 1231 for true, for
        // 4238.
        int h = reason.hashCode() * 31;
        return Boolean.hashCode(alreadyThere) + h;
    }

    @Override
    public String toString() {
        return "Skip(reason=" + reason + ", alreadyThere=" + alreadyThere + ")";
    }
}
