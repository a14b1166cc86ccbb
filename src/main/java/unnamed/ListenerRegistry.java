package unnamed;

import java.util.LinkedHashSet;

/**
 * Listeners under a lock; release() runs when the last one is removed.
 */
public abstract class ListenerRegistry {
    public final Object lock = new Object();
    public final LinkedHashSet listeners = new LinkedHashSet();

    public abstract void release();
}
