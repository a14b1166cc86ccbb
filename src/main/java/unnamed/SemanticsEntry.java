package unnamed;

import android.graphics.Rect;

/**
 * A semantics node with its bounds in the host view.
 */
public final class SemanticsEntry {
    public final SemanticsItem node;
    public final Rect bounds;

    public SemanticsEntry(SemanticsItem node, Rect bounds) {
        this.node = node;
        this.bounds = bounds;
    }
}
