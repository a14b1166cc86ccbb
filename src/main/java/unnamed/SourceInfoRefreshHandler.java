package unnamed;

/** Holds the callback a source reports refreshed source info to. */
public final class SourceInfoRefreshHandler {
    public final Object callback;

    public SourceInfoRefreshHandler(Object callback) {
        this.callback = callback;
    }
}
