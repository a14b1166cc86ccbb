package unnamed;

/**
 * The unit of a text size, in the bits above 32: 0 unspecified, 1 sp, 2 em.
 */
public final class UnitType {
    public final long type;

    public UnitType(long type) {
        this.type = type;
    }

    public static boolean isEqual(long a, long b) {
        return a == b;
    }
}
