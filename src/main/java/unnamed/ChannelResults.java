package unnamed;

/**
 * Reads what a channel's poll returned.
 */
public final class ChannelResults {
    private ChannelResults() {
    }

    /** The element, or null when poll found none (a FailureResult). */
    public static Object valueOrNull(Object result) {
        return result instanceof FailureResult ? null : result;
    }
}
