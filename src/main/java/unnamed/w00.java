package unnamed;

/**
 * The dispatcher that runs workers' coroutines.
 */
public final class w00 {
}
