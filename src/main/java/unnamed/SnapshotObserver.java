package unnamed;

import java.util.LinkedHashMap;

/**
 * Keeps the scopes being observed. Any state change runs the compositions again, so a read needs
 * no recording: observeReads just runs the block.
 */
public final class SnapshotObserver {
    public final LinkedHashMap observed = new LinkedHashMap();

    public final void observe(ScopeEntry entry, ObservedKey key) {
        this.observed.put(key, entry);
    }

    public final void observeReads(Object scope, ObserverCallback onChanged, Task block) {
        block.invoke();
    }

    /** Runs block for node; its reads need no recording either. */
    public static void observeReads(Object node, Task block) {
        block.invoke();
    }

    public final void stop() {
        this.observed.clear();
    }
}
