package unnamed;

/**
 * Converts values to animation vectors (a) and back (b).
 */
public final class q33 {
    public final UnaryFunction a;
    public final UnaryFunction b;

    public q33(UnaryFunction toVector, UnaryFunction fromVector) {
        this.a = toVector;
        this.b = fromVector;
    }
}
