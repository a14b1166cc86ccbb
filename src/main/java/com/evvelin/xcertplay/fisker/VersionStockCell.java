/*
 * Immutable pair of a version string and a stock flag, with value equality, hashing and a readable
 * form.
 */
package com.evvelin.xcertplay.fisker;

import unnamed.ContentEquality;

public final class VersionStockCell {
    public final String version;
    public final boolean stock;

    public VersionStockCell(String version, boolean stock) {
        this.version = version;
        this.stock = stock;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VersionStockCell)) {
            return false;
        }
        VersionStockCell cell = (VersionStockCell) obj;
        // Compares version with a null-safe content check, so two cells with null versions are
        // equal when stock matches.
        return ContentEquality.areEqual(this.version, cell.version) && this.stock == cell.stock;
    }

    @Override
    public int hashCode() {
        // A null version hashes to 0; the result is 31 × hash(version) + hash(stock).
        int hashCode = (this.version == null ? 0 : this.version.hashCode()) * 31;
        return hashCode + Boolean.hashCode(this.stock);
    }

    @Override
    public String toString() {
        String str = this.version;
        boolean z = this.stock;
        return "Cell(version=" + str + ", stock=" + z + ")";
    }
}
