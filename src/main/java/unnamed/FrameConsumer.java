package unnamed;

/** Receives each item a decoder produces. */
public interface FrameConsumer {
    void accept(Object value);
}
