package unnamed;

/** A size with its base value; the kind argument is not used. */
public final class SizeSpec {
    public final float size;
    public final float base;

    public SizeSpec(float size, float base, int kind) {
        this.size = size;
        this.base = base;
    }
}
