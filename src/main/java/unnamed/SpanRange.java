package unnamed;

/**
 * An item (a style or a placeholder) over the text from start to end.
 */
public final class SpanRange {
    public final Object item;
    public final int start;
    public final int end;

    public SpanRange(Object item, int start, int end) {
        this.item = item;
        this.start = start;
        this.end = end;
    }
}
