package unnamed;

/** A run of text from start with its style (null for none); end is not tracked here. */
public final class Segment {
    public final int start;
    public final Object end;
    public final Integer style;

    public Segment(int start, Object end, Integer style) {
        this.start = start;
        this.end = end;
        this.style = style;
    }
}
