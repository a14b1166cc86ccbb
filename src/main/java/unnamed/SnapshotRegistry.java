package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The global snapshot: states written since it was last advanced. A state write here recomposes
 * at once, so nothing stays pending; advancing asks the compositions to run again.
 */
public final class SnapshotRegistry {
    public static final Object lock = new Object();
    public static final GlobalSnapshot globalSnapshot = new GlobalSnapshot();

    public static final class GlobalSnapshot {
        public final Set modifiedStates = new LinkedHashSet();
    }

    public static void advanceGlobalSnapshot() {
        synchronized (lock) {
            globalSnapshot.modifiedStates.clear();
        }
        Composer.invalidateAll();
    }
}
