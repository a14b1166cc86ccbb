package unnamed;

import java.util.concurrent.ExecutorService;

/**
 * The executor that releases audio tracks off the player's thread: r guards it, t counts the
 * releases still pending and s is the executor, shut down and cleared when t drops to zero.
 */
public final class bg {
    public static final Object r = new Object();
    public static int t;
    public static ExecutorService s;
}
