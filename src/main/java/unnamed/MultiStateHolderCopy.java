package unnamed;

/**
 * Precomputed multiples of a point for windowed scalar multiplication: the odd multiples and
 * their negations for a window width, the doubled point, and a countdown of reuses.
 */
public final class MultiStateHolderCopy {
    public int countdown;
    public CurvePoint[] preComp;
    public CurvePoint[] preCompNeg;
    public CurvePoint twice;
    public int width;
}
