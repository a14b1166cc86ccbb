package unnamed;

/**
 * A child measured for an intrinsic query: the child, Min or Max, and Width or Height.
 */
public final class k70 implements te1 {
    public final te1 measurable;
    public final k31 mode;
    public final n31 dimension;

    public k70(te1 measurable, k31 mode, n31 dimension, int kind) {
        this.measurable = measurable;
        this.mode = mode;
        this.dimension = dimension;
    }
}
