package unnamed;

/**
 * A frame clock of animations; kind picks what it measures.
 */
public final class c21 {
    public final int kind;

    public c21(int kind) {
        this.kind = kind;
    }
}
