package unnamed;

/**
 * Built once at class initialization, so every reader gets the same ProvidableLocal instance.
 */
public abstract class DefaultFactory {
    public static final ProvidableLocal defaultFactory;

    static {
        ProvidableLocal listener = new ProvidableLocal(1, new xw(23));
        defaultFactory = listener;
    }
}
