package unnamed;

/**
 * How scroll deltas reach a scrollable along one axis: vertical or not, reversed or not. consume
 * takes a delta (Float) and returns what it used; k is the scroll scope, j the source of the
 * scroll.
 */
public final class ue2 {
    public final boolean vertical;
    public final boolean reverse;
    public final UnaryFunction consume;
    public Object k;
    public int j = 1;

    public ue2(boolean vertical, boolean reverse, UnaryFunction consume) {
        this.vertical = vertical;
        this.reverse = reverse;
        this.consume = consume;
    }

    /** Scrolls by the offset along the axis and returns the offset used. */
    public final long d(Object scope, long delta, int source) {
        float used = ((Number) this.consume.invoke(i(h(delta)))).floatValue();
        return f(i(used));
    }

    /** The offset of a delta along the axis (float bits, x high). */
    public final long f(float delta) {
        return this.vertical ? Float.floatToRawIntBits(delta) & 0xFFFFFFFFL : (long) Float.floatToRawIntBits(delta) << 32;
    }

    /** The part of an offset along the axis. */
    public final float h(long offset) {
        return Float.intBitsToFloat(this.vertical ? (int) offset : (int) (offset >> 32));
    }

    public final float i(float delta) {
        return this.reverse ? -delta : delta;
    }
}
