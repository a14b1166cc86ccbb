package unnamed;

/**
 * A size in whole pixels (width high, height low).
 */
public final class b31 {
    public final long a;

    public b31(long size) {
        this.a = size;
    }
}
