package unnamed;

/**
 * Told when loading the emoji metadata fails.
 */
public abstract class y6 {
    public abstract void K(Throwable throwable);
}
