package unnamed;

/**
 * The transform of a draw context: moves the origin of its canvas and shrinks its size to match.
 */
public final class n3 {
    public final q40 p;

    public n3(q40 context) {
        this.p = context;
    }

    /** Moves the origin by (left, top); the size loses the same amount on each axis. */
    public final void E(float left, float top) {
        this.p.canvas.d(left, top);
        float width = Float.intBitsToFloat((int) (this.p.size >> 32)) - left;
        float height = Float.intBitsToFloat((int) this.p.size) - top;
        this.p.size = ((long) Float.floatToRawIntBits(width) << 32) | (Float.floatToRawIntBits(height) & 0xFFFFFFFFL);
    }
}
