package unnamed;

/**
 * A scroll offset (a) within a limit (b).
 */
public final class rx2 {
    public final FloatState a;
    public final FloatState b;

    public rx2(FloatState offset, FloatState limit) {
        this.a = offset;
        this.b = limit;
    }
}
