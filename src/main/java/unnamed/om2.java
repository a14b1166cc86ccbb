package unnamed;

/**
 * A size (float bits, width high).
 */
public final class om2 {
    public final long a;

    public om2(long size) {
        this.a = size;
    }
}
