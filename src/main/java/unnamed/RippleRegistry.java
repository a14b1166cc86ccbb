package unnamed;

/**
 * The registry the ripple overlay checks after each layout pass: currentBinder is the state
 * source whose pending changes flush applies. Read under lock; applied outside it.
 */
public final class RippleRegistry {
    public static final Object lock = new Object();
    public static final RippleRegistry instance = new RippleRegistry();
    public ActiveSource currentBinder;

    public static void flush() {
        ActiveSource binder;
        synchronized (lock) {
            binder = instance.currentBinder;
        }
        if (binder != null && binder.isActive()) {
            binder.apply();
        }
    }
}
