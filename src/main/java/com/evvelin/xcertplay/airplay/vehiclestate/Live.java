/*
 * Immutable value that pairs a text and a tile with an optional symbol and a numeric colour.
 * Equality and hashing cover all four fields.
 */
package com.evvelin.xcertplay.airplay.vehiclestate;

import unnamed.ContentEquality;
import unnamed.LogFormat;

/** Live text for a tile, with an optional symbol and a colour. */
public final class Live {
    public final String text;
    public final String tile;
    public final String symbol;
    public final long color;

    /** Without a symbol; bit 8 of mask leaves the colour at 0. */
    public Live(int mask, long color, String text, String tile) {
        // This form always leaves symbol null. A mask of 8 gives color 0 whatever colour was
        // passed, while a mask of 0 keeps the colour.
        this(text, tile, null, (mask & 8) != 0 ? 0L : color);
    }

    public Live(String text, String tile, String symbol, long color) {
        this.text = text; this.tile = tile; this.symbol = symbol; this.color = color;
    }

    @Override
    public final int hashCode() {
        // text.hashCode() is called directly, so hashing needs a non-null text. symbol is the only
        // field given an explicit null check here.
        int result = LogFormat.hashWith(text.hashCode() * 31, 31, tile);
        result = (result + (symbol == null ? 0 : symbol.hashCode())) * 31;
        return Long.hashCode(color) + result;
    }

    @Override
    public final String toString() {
        // The symbol is appended as it is, so a missing symbol prints as null.
        return LogFormat.startBuilder("Live(text=", text, ", tile=", tile, ", symbol=").append(symbol).append(", color=").append(color).append(")").toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Live)) return false;
        Live other = (Live) o;
        if (!ContentEquality.same(text, other.text)) return false;
        if (!ContentEquality.same(tile, other.tile)) return false;
        if (!ContentEquality.same(symbol, other.symbol)) return false;
        return color == other.color;
    }
}
