package unnamed;

public interface ScrollLogic {
    /** Scrolls by delta from source and returns the part taken. */
    float dispatchScroll(ScrollSource source, float delta);
}
