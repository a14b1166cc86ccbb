package unnamed;

/**
 * An alignment line (such as a text baseline); merger picks the position when two children
 * report one.
 */
public final class AlignmentKey {
    public final BinaryFunction merger;

    public AlignmentKey(BinaryFunction merger) {
        this.merger = merger;
    }
}
