package unnamed;

/**
 * Linear interpolation.
 */
public final class ie1 {
    private ie1() {
    }

    /** start + (stop - start) * fraction. */
    public static float m(float start, float stop, float fraction) {
        return start + (stop - start) * fraction;
    }
}
