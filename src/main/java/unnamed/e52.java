package unnamed;

/**
 * An element of a finite field, as elliptic curve coordinates hold it: G0 squares it and g0
 * multiplies it by another. The class also holds a few statics of its own: the keys of the text
 * context menu's cut, copy, paste and select-all items, packing of colours and offsets, and
 * adding a suppressed throwable.
 */
public abstract class e52 {
    public static final Object r = new Object();
    public static final Object s = new Object();
    public static final Object t = new Object();
    public static final Object u = new Object();

    public abstract e52 G0();

    public abstract e52 g0(e52 other);

    /** The packed colour of an ARGB int (ARGB in the high 32 bits). */
    public static long b(int argb) {
        return (argb & 0xFFFFFFFFL) << 32;
    }

    /** A packed offset as an object. */
    public static PackedVec2Alt2 O0(long packed) {
        return new PackedVec2Alt2(packed);
    }

    /** Adds second to first as suppressed, unless they are the same throwable. */
    public static void i(Throwable first, Throwable second) {
        if (first != second) {
            first.addSuppressed(second);
        }
    }
}
