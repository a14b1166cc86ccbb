package unnamed;

/**
 * Packs a text size: the unit type (a multiple of 2^32) with the float bits of the value in the
 * low 32 bits.
 */
public final class TextUnitPacking {
    public static long pack(long unitType, float value) {
        return unitType | (Float.floatToRawIntBits(value) & 0xFFFFFFFFL);
    }
}
