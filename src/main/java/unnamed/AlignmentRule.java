package unnamed;

/**
 * An alignment given by its code.
 */
public final class AlignmentRule {
    public final int code;

    public AlignmentRule(int code) {
        this.code = code;
    }
}
