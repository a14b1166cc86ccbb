/*
 * Stores a text size as one packed long: the low 32 bits hold float bits and bits 32–39 index a
 * table of unit types. describe reads that index and reports Unspecified, a value in sp or em, or
 * Invalid. Equality and hashing use only the packed long.
 */
package unnamed;

public final class TextUnit {
    public static final UnitType[] scales;
    /**
     * Unspecified pairs unit index 0 with a NaN value.
     */
    public static final long Unspecified = TextUnitPacking.pack(0L, Float.NaN);
    public final long packedValue;

    static {
        UnitType[] types = new UnitType[3];
        scales = types;
        types[0] = new UnitType(0L);
        types[1] = new UnitType(4294967296L);
        types[2] = new UnitType(8589934592L);
    }

    public TextUnit(long packedValue) {
        this.packedValue = packedValue;
    }

    public static final boolean isEqual(long j, long j2) {
        return j == j2;
    }

    public static final long scaleOf(long j) {
        // Bits 32–39 select the table slot; for example, 0x1_4180_0000 gives index 1 (sp) and
        // 0x4180_0000 gives index 0. An index above 2 throws ArrayIndexOutOfBoundsException.
        return scales[(int) ((j & 0xff00000000L) >>> 32)].type;
    }

    public static final float floatValueOf(long j) {
        // Rebuilds the float from the low word; for example, 0x4180_0000 yields 16.0.
        return Float.intBitsToFloat((int) (j & 0xffffffffL));
    }

    public static String describe(long j) {
        long scale = scaleOf(j);
        // For example, index 1 with value 16.0 gives "16.0.sp".
        return UnitType.isEqual(scale, 0L) ? "Unspecified" : UnitType.isEqual(scale, 4294967296L) ? floatValueOf(j) + ".sp" : UnitType.isEqual(scale, 8589934592L) ? floatValueOf(j) + ".em" : "Invalid";
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof TextUnit) && this.packedValue == ((TextUnit) obj).packedValue;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packedValue);
    }

    @Override
    public final String toString() {
        return describe(this.packedValue);
    }
}
