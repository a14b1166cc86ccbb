package unnamed;

/**
 * An input change at a position (float bits, x high); a() consumes it.
 */
public final class e12 {
    public final long c;
    public boolean consumed;

    public e12(long position) {
        this.c = position;
    }

    public final void a() {
        this.consumed = true;
    }
}
