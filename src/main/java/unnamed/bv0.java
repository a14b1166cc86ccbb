package unnamed;

/**
 * The default scheduler of background coroutine work.
 */
public final class bv0 {
}
