package unnamed;

/**
 * The longs from first to last inclusive.
 */
public final class LongRange {
    public final long first;

    public final long last;

    public LongRange(long first, long last) {
        this.first = first;
        this.last = last;
    }

    public final boolean contains(long value) {
        return this.first <= value && value <= this.last;
    }

    public final boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof LongRange) && ((isEmpty() && ((LongRange) other).isEmpty())
                || (this.first == ((LongRange) other).first && this.last == ((LongRange) other).last));
    }

    @Override
    public final int hashCode() {
        return isEmpty() ? -1 : (int) ((31 * (this.first ^ (this.first >>> 32))) + (this.last ^ (this.last >>> 32)));
    }

    @Override
    public final String toString() {
        return this.first + ".." + this.last;
    }
}
