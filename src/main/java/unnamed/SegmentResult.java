package unnamed;

import java.util.List;

/** The styled segments found and the source that is left after them. */
public final class SegmentResult {
    public final List segments;
    public final Object tail;

    public SegmentResult(List segments, Object tail) {
        this.segments = segments;
        this.tail = tail;
    }
}
