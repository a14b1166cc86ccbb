package unnamed;

/**
 * The log tag of a work wrapper.
 */
public final class zd3 {
    public static final String a = "WM-WorkerWrapper";
}
