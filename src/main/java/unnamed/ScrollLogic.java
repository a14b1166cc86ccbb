package unnamed;

public interface ScrollLogic {
    /** Scrolls by delta from source and returns the part taken. */
    float dispatchScroll(ScrollSource source, float delta);

    /** The state scrolled directly by nested pre-scroll. */
    ScrollableState getScrollState();

    /** The component of offset (packed x and y floats) along the scroll axis. */
    float toAxis(long offset);

    /** delta with its sign flipped when the scroll direction is reversed. */
    float reverseIfNeeded(float delta);

    /** delta along the scroll axis as an offset (packed x and y floats). */
    long toOffset(float delta);

    /** Whether a fling is running. */
    boolean getFlinging();

    /** Flings with velocity and returns the velocity left over (a VelocityValue). */
    Object flingWith(long velocity);
}
