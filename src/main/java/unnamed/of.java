package unnamed;

/**
 * Four values captured together by a drawing lambda.
 */
public final class of {
    public final Object o;

    public final Object p;

    public final Object q;

    public final Object r;

    public of(Object o, Object p, Object q, Object r) {
        this.o = o;
        this.p = p;
        this.q = q;
        this.r = r;
    }
}
