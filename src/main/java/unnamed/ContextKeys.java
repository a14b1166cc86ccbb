package unnamed;

/**
 * Keys of coroutine context elements.
 */
public final class ContextKeys {
    /** The job (a ChannelHandle) a coroutine runs in. */
    public static final ContextKey JOB = new ContextKey() {
    };
}
