package unnamed;

/**
 * The global snapshot: its lock, the states it has changed and not yet announced, and sending
 * those changes to the apply observers.
 */
public final class jn2 {
    public static final Object c = new Object();
    public static final GlobalSnapshot j = new GlobalSnapshot();

    public static final class GlobalSnapshot {
        public FlatObjectSet h;
    }

    public static void c() {
        FlatObjectSet modified;
        java.util.List observers;
        synchronized (c) {
            modified = j.h;
            j.h = null;
            observers = SnapshotGlobals.applyObservers;
        }
        if (modified != null && modified.isNotEmpty()) {
            for (Object observer : observers) {
                ((BinaryFunction) observer).invoke(modified, null);
            }
        }
    }
}
