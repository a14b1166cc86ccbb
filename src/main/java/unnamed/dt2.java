package unnamed;

/** Releases a wake lock: c is its state. */
public final class dt2 {
    public final g43 c;

    public dt2(g43 c) {
        this.c = c;
    }
}
