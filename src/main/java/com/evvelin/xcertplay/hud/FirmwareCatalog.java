/*
 * Pairs two insertion-ordered maps, symbols and devices, as one value.
 */
package com.evvelin.xcertplay.hud;

import java.util.LinkedHashMap;

public final class FirmwareCatalog {
    public final LinkedHashMap symbols;
    public final LinkedHashMap devices;

    /**
     * Keeps the caller's map objects, so later changes through those references show here.
     */
    public FirmwareCatalog(LinkedHashMap symbols, LinkedHashMap devices) {
        this.symbols = symbols;
        this.devices = devices;
    }

    /**
     * Map equality ignores insertion order, so the same entries added in a different order still
     * compare equal.
     */
    public final boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FirmwareCatalog)) {
            return false;
        }
        FirmwareCatalog other = (FirmwareCatalog) o;
        if (!this.symbols.equals(other.symbols)) {
            return false;
        }
        if (!this.devices.equals(other.devices)) {
            return false;
        }
        return true;
    }

    /**
     * Computes symbols.hashCode() * 31 + devices.hashCode().
     */
    public final int hashCode() {
        int h = this.symbols.hashCode() * 31;
        return h + this.devices.hashCode();
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("BydFirmwareCatalog(symbols=");
        builder.append(this.symbols).append(", devices=").append(this.devices).append(")");
        return builder.toString();
    }
}
