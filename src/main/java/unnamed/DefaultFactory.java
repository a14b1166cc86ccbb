package unnamed;

/**
 * Built once at class initialization, so every reader gets the same lf0 instance.
 */
public abstract class DefaultFactory {
    public static final lf0 defaultFactory;

    static {
        lf0 listener = new lf0(1, new xw(23));
        defaultFactory = listener;
    }
}
