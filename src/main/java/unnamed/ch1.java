package unnamed;

/**
 * Identifies a media period: a is its uid, b and c the ad group and the ad in it (-1 when it is
 * not an ad), d the window sequence number and e the next ad group (-1 when none).
 */
public final class ch1 {
    public final Object a;
    public final int b;
    public final int c;
    public final long d;
    public final int e;

    public ch1(Object a, int b, int c, long d, int e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    /** Whether this identifies an ad. */
    public boolean c() {
        return b != -1;
    }
}
