package unnamed;

/**
 * Holds the default scheduler of background coroutine work.
 */
public final class gd1 {
    public static final bv0 a = new bv0();
}
