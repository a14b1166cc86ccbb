package unnamed;

public final class Alignments {
    public static final AlignmentRule TOP_START = new AlignmentRule(0);
}
