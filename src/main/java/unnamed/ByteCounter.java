package unnamed;

/**
 * A shared mutable cell for a long captured and reassigned by a lambda.
 */
public final class ByteCounter {
    public long value;

    public ByteCounter() {
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
