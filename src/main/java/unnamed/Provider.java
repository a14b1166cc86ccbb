package unnamed;

/** Creates what it provides on each call; a video pipeline also tells it which streams are active. */
public interface Provider {
    Object create();

    /** Streams coming and going need no action from a provider that does not follow them. */
    default void onStreamActiveChanged(int stream, boolean active) {
    }
}
