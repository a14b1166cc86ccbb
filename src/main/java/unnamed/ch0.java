package unnamed;

/**
 * Loads the emoji font and reports to the callback.
 */
public abstract class ch0 {
    public abstract void b(fh0 callback);
}
