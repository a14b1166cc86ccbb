/*
 * Holds the display options of one setting, built from a color, a bit mask and a description. Each
 * mask bit either turns a flag off or suppresses an optional value. Instances are immutable and
 * compare, hash and print by all eight fields, so equal masks and arguments yield equal objects
 * that work as map keys.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import unnamed.ContentEquality;
import unnamed.LogFormat;

/**
 * Display options of one playground setting.
 */
public final class VehicleExtra {
    public final long color;
    public final boolean disabled;
    public final boolean hidden;
    public final boolean limitable;
    public final String description;
    public final Long rowColor;
    public final boolean liveSymbol;
    public final String tileText;

    /**
     * Bit 1 forces color to 0, bit 0x10 drops the description, 0x20 drops the row color and 0x80
     * drops tileText. Bits 2, 4, 8 and 0x40 make disabled, hidden, limitable and liveSymbol false
     * when set and true when clear. Mask 255 therefore gives color 0, every flag false and every
     * nullable field null; mask 0 keeps color and description, with row color 4 and tile text
     * "Pressed 0".
     */
    public VehicleExtra(long color, int mask, String description) {
        // Fixed row color, used whenever bit 0x20 is clear.
        Long defaultRowColor = 4L;
        long colorValue = (mask & 1) != 0 ? 0L : color;
        boolean disabled = (mask & 2) == 0;
        boolean hidden = (mask & 4) == 0;
        boolean limitable = (mask & 8) == 0;
        String descriptionValue = (mask & 0x10) != 0 ? null : description;
        Long rowColor = (mask & 0x20) != 0 ? null : defaultRowColor;
        boolean liveSymbol = (mask & 0x40) == 0;
        String tileText = (mask & 0x80) == 0 ? "Pressed 0" : null;
        this.color = colorValue;
        this.disabled = disabled;
        this.hidden = hidden;
        this.limitable = limitable;
        this.description = descriptionValue;
        this.rowColor = rowColor;
        this.liveSymbol = liveSymbol;
        this.tileText = tileText;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the same order equals compares them, multiplying by 31 between
        // steps; a null description, rowColor or tileText contributes 0.
        int result = LogFormat.hashWith(LogFormat.hashWith(LogFormat.hashWith(Long.hashCode(this.color) * 31, 31, this.disabled), 31, this.hidden), 31, this.limitable);
        String description = this.description;
        result = (result + (description == null ? 0 : description.hashCode())) * 31;
        Long rowColor = this.rowColor;
        result = LogFormat.hashWith((result + (rowColor == null ? 0 : rowColor.hashCode())) * 31, 31, this.liveSymbol);
        String tileText = this.tileText;
        return result + (tileText != null ? tileText.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object other) {
        // Fields are checked in declaration order and the first mismatch returns false. The three
        // nullable fields go through ContentEquality.areEqual instead of !=.
        if (this == other) {
            return true;
        } else if (!(other instanceof VehicleExtra)) {
            return false;
        } else if (this.color != ((VehicleExtra) other).color) {
            return false;
        } else if (this.disabled != ((VehicleExtra) other).disabled) {
            return false;
        } else if (this.hidden != ((VehicleExtra) other).hidden) {
            return false;
        } else if (this.limitable != ((VehicleExtra) other).limitable) {
            return false;
        } else if (!ContentEquality.areEqual(this.description, ((VehicleExtra) other).description)) {
            return false;
        } else if (!ContentEquality.areEqual(this.rowColor, ((VehicleExtra) other).rowColor)) {
            return false;
        } else if (this.liveSymbol != ((VehicleExtra) other).liveSymbol) {
            return false;
        } else {
            return ContentEquality.areEqual(this.tileText, ((VehicleExtra) other).tileText);
        }
    }

    @Override
    public final String toString() {
        // Labels the output "Extra" rather than using the class name.
        return "Extra(color=" + this.color + ", disabled=" + this.disabled + ", hidden=" + this.hidden + ", limitable=" + this.limitable +
                ", description=" + this.description + ", rowColor=" + this.rowColor + ", liveSymbol=" + this.liveSymbol + ", tileText=" + this.tileText + ")";
    }

}
