package unnamed;

import java.util.List;

/**
 * The observers told about applied state changes, replaced as a whole under lock.
 */
public final class SnapshotGlobals {
    public static final Object lock = new Object();
    public static List applyObservers = EmptyIterable.INSTANCE;
}
