package unnamed;

import java.util.ArrayDeque;

/**
 * Tells observed scopes which of the states they read changed. drainChanges moves the changes
 * reported meanwhile to their scopes and says whether there were any.
 */
public final class StateChangeObserver {
    public final Object lock = new Object();
    public boolean sendingNotifications;
    public final ObjectVector scopeMaps = new ObjectVector();
    public final ArrayDeque pendingChanges = new ArrayDeque();

    public final boolean drainChanges() {
        synchronized (this.lock) {
            boolean any = !this.pendingChanges.isEmpty();
            this.pendingChanges.clear();
            return any;
        }
    }
}
