package unnamed;

/**
 * The lock of a queue of jobs waiting on an interrupt.
 */
public final class zp2 {
}
