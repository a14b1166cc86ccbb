package unnamed;

/**
 * Packs layout constraints the way ConstraintBits reads them.
 */
public final class ConstraintFactory {
    public static long create(int minWidth, int maxWidth, int minHeight, int maxHeight) {
        long maxW = maxWidth == ConstraintBits.INFINITY ? 0xFFFF : Math.min(maxWidth, 0xFFFE);
        long maxH = maxHeight == ConstraintBits.INFINITY ? 0xFFFF : Math.min(maxHeight, 0xFFFE);
        return ((long) Math.min(minWidth, 0xFFFE) << 48) | (maxW << 32) | ((long) Math.min(minHeight, 0xFFFE) << 16) | maxH;
    }
}
