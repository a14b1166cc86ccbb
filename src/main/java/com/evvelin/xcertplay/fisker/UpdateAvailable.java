/*
 * An event naming a kit that has an update. Equality and hash use only the kit string, which must
 * be non-null.
 */
package com.evvelin.xcertplay.fisker;
import unnamed.xs1;


/** An update is available for the named kit. */
public final class UpdateAvailable extends ScanEvent {
    public final String kit;
    public UpdateAvailable(String kit) { this.kit = kit; }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UpdateAvailable)) return false;
        UpdateAvailable o = (UpdateAvailable) other;
        return kit.equals(o.kit);
    }

    @Override
    public String toString() {
        return xs1.j("UpdateAvailable(kit=", kit, ")");
    }

    @Override
    public int hashCode() {
        return kit.hashCode();
    }
}
