package unnamed;

/**
 * A run of text in one direction.
 */
public final class ParagraphSpec {
    public final int start;
    public final int end;
    public final boolean isRtl;

    public ParagraphSpec(int start, int end, boolean isRtl) {
        this.start = start;
        this.end = end;
        this.isRtl = isRtl;
    }
}
