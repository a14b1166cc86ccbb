package unnamed;

/**
 * A scroll position (a) within a maximum (f); g carries the fraction a whole-pixel step left over.
 */
public final class ae2 {
    public final IntState a;
    public final IntState f;
    public float g;

    public ae2(IntState position, IntState max) {
        this.a = position;
        this.f = max;
    }
}
