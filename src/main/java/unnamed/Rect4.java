package unnamed;

/**
 * A rectangle in float coordinates.
 */
public final class Rect4 {
    public static final Rect4 ZERO = new Rect4(0.0F, 0.0F, 0.0F, 0.0F);
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public Rect4(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** The rectangle at offset (x and y as float bits, x high) of size (width and height likewise). */
    public static Rect4 of(long offset, long size) {
        float left = Float.intBitsToFloat((int) (offset >> 32));
        float top = Float.intBitsToFloat((int) offset);
        return new Rect4(left, top, left + Float.intBitsToFloat((int) (size >> 32)), top + Float.intBitsToFloat((int) size));
    }

    /** The same rectangle moved by offset (x and y as float bits, x in the high 32 bits). */
    public final Rect4 translate(long offset) {
        float dx = Float.intBitsToFloat((int) (offset >> 32));
        float dy = Float.intBitsToFloat((int) offset);
        return new Rect4(this.left + dx, this.top + dy, this.right + dx, this.bottom + dy);
    }
}
