package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether the process-wide composition machinery has been started.
 */
public final class InitState {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
}
