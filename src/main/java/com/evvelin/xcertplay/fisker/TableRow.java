/*
 * Holds one row of the correlation table as a slot plus its current and resulting cells, with
 * value equality over all three.
 */
package com.evvelin.xcertplay.fisker;

/** UI model for the correlation table: one slot with its current and resulting cell. */
public final class TableRow {
    public final WifiComponent slot;
    public final VersionStockCell now;
    public final VersionStockCell after;

    public TableRow(WifiComponent slot, VersionStockCell now, VersionStockCell after) {
        this.slot = slot;
        this.now = now;
        this.after = after;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TableRow)) return false;
        TableRow that = (TableRow) other;
        // The slot is compared by identity and the cells with equals; the two cells must be
        // non-null here, and hashCode also needs a non-null slot.
        return this.slot == that.slot
                && this.now.equals(that.now)
                && this.after.equals(that.after);
    }

    @Override
    public int hashCode() {
        int result = this.slot.hashCode();
        result = 31 * result + this.now.hashCode();
        result = 31 * result + this.after.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "TableRow(slot=" + this.slot
                + ", now=" + this.now
                + ", after=" + this.after + ")";
    }
}
