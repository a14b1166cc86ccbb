package unnamed;

/**
 * Scroll state a ScrollLogic drives: whether a scroll is running, and direct deltas.
 */
public interface ScrollableState {
    boolean isScrolling();

    /** Scrolls by delta at once and returns the part taken. */
    float dispatchDelta(float delta);
}
