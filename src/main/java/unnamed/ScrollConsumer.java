package unnamed;

public interface ScrollConsumer {
    /** Scrolls by delta and returns the part taken. */
    float consume(float delta);
}
