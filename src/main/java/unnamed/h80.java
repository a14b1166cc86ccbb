package unnamed;

/**
 * A coroutine dispatcher context.
 */
public final class h80 {
}
