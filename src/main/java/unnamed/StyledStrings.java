package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Range helpers of styled text.
 */
public final class StyledStrings {
    /**
     * The style ranges of text that pass filter and meet [start, end), cut to that range and made
     * relative to start; null when the text has no style ranges.
     */
    public static List spansInRange(StyledString text, int start, int end, UnaryFunction filter) {
        List all = text.spanStyles;
        if (all == null) {
            return null;
        }
        ArrayList local = new ArrayList();
        for (Object item : all) {
            SpanRange range = (SpanRange) item;
            if ((Boolean) filter.invoke(range) && intersects(start, end, range.start, range.end)) {
                local.add(new SpanRange(range.item, Math.max(start, range.start) - start, Math.min(end, range.end) - start));
            }
        }
        return local;
    }

    /** Whether two ranges overlap; an empty range meets one that starts where it is. */
    public static boolean intersects(int lStart, int lEnd, int rStart, int rEnd) {
        return (lStart < rEnd && rStart < lEnd) || ((lStart == lEnd || rStart == rEnd) && lStart == rStart);
    }
}
