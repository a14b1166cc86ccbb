/*
import unnamed.q31;
 * Describes one open window or roof opening by name, an optional percent and a side, with value
 * equality over all four fields.
 */
package com.evvelin.xcertplay.fisker;
import unnamed.q31;


public final class OpenWindow {

    public final String name;
    public final Double percent;
    public final com.evvelin.xcertplay.fisker.Side side;
    public final boolean roof;

    /**
     * If bit 4 of flags is set, side becomes Side.NONE; roof is true only when bit 8 is clear.
     * Flags 0 keeps side and sets roof true, and flags 12 gives NONE and false; other bits are
     * ignored.
     */
    public OpenWindow(String name, Double percent, com.evvelin.xcertplay.fisker.Side side, int flags) {
        com.evvelin.xcertplay.fisker.Side noSide = com.evvelin.xcertplay.fisker.Side.NONE;
        side = (flags & 4) != 0 ? noSide : side;
        boolean roof = (flags & 8) == 0;
        this.name = name;
        this.percent = percent;
        this.side = side;
        this.roof = roof;
    }

    @Override
    public final String toString() {
        return "OpenWindow(name=" + this.name + ", percent=" + this.percent + ", side=" + this.side + ", roof=" + this.roof + ")";
    }

    @Override
    public final int hashCode() {
        // percent may be null and then hashes as 0; fields fold with 31 in the order name,
        // percent, side, roof.
        int hash = ((this.name.hashCode() * 31) + (this.percent == null ? 0 : this.percent.hashCode())) * 31;
        return Boolean.hashCode(this.roof) + ((this.side.hashCode() + hash) * 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof OpenWindow) && this.name.equals(((OpenWindow) obj).name) && q31.i(this.percent, ((OpenWindow) obj).percent) && this.side == ((OpenWindow) obj).side && this.roof == ((OpenWindow) obj).roof;
        }
        return true;
    }
}
