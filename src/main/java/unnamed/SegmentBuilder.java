package unnamed;

import java.util.List;

/**
 * Builds the styled segments of a text up to a position.
 */
public final class SegmentBuilder {
    /** The segments before end: one run from the start with the given style, none when end is 0. */
    public static List build(TextCursor cursor, Object from, int end, Integer style) {
        return end > 0 ? Collections2.listOf(new Segment(0, end, style)) : EmptyIterable.EMPTY;
    }
}
