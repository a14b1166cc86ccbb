package unnamed;

/**
 * A worker run that asks to be retried after the backoff delay.
 */
public final class ja1 extends la1 {
}
